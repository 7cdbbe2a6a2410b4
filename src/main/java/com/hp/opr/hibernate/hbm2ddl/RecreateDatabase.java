/*
 * Command-line tool that drops and recreates the configured database, then builds the full schema
 * through DbCreationTool. main reads the configuration, starts a session builder, runs the SQL
 * Server drop template with the database name filled in, creates customers 0 and 1 with default
 * data, and destroys the builder. Any other database type stops with IllegalStateException before
 * schema work begins.
 */
package com.hp.opr.hibernate.hbm2ddl;

import com.hp.opr.common.config.DBConfigForProduction;
import com.hp.opr.common.config.DBConfiguration;
import com.hp.opr.common.store.hbn_impl.StoreSessionBuilderImpl;
import com.hp.opr.db.api.Constants;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.hibernate.classic.Session;
import org.hibernate.jdbc.Work;

public final class RecreateDatabase {

	/**
	 * Matches the literal text {{DB_NAME}}; the braces are escaped because they are regex
	 * metacharacters.
	 */
	public final static String DB_NAME_PLACEHOLDER_REGEXP = "\\{\\{DB_NAME\\}\\}";
	/**
	 * Classpath resource path, loaded through the class loader.
	 */
	public final static String SQLSERVER_DROP_TEMPLATE = "com/hp/opr/hibernate/hbm2ddl/sqlserver-drop-scripttemplate.sql";

	private RecreateDatabase() {
		// no instance
	}

	/**
	 * Drops and creates a database.
	 */
	public static void main(String[] args) throws IOException {
		System.out.print("Reading configuration...");
		SettingsManagerConfiguration settingsManager = new SettingsManagerConfiguration();
		settingsManager.registerForChanges();
		DBConfigForProduction dbConfig = new DBConfigForProduction(settingsManager);
		dbConfig.init();
		System.out.println("Done!");

		String dbName = dbConfig.getConfiguration().getProperty(Constants.DB_NAME_KEY);

		System.out.print("Establish connection to database " + dbName + "...");
		StoreSessionBuilderImpl storeSessionBuilder = new StoreSessionBuilderImpl(dbConfig, null, false, false);
		storeSessionBuilder.init();
		System.out.println("Done!");

		System.out.print("Closing DB connections and recreate database...");
		// The drop template runs before DbCreationTool is built, so schema creation starts on the
		// recreated database.
		runScript(dbConfig.getDBType(), storeSessionBuilder, dbName);
		System.out.println("Done!");

		System.out.print("Create schema for customer 0 and customer 1...");
		DbCreationTool dbCreationTool = new DbCreationTool(storeSessionBuilder);
		dbCreationTool.createDatabase();
		System.out.println("Done!");

		System.out.print("Cleanup...");
		storeSessionBuilder.destroy();
		System.out.println("Done!");
	}

	/**
	 * Reads the template line by line, fills in the database name, and joins the lines into one
	 * string in which each line is followed by a newline and a semicolon: lines "A" and "B" give
	 * "A\n;B\n;".
	 */
	private static void runScript(DBConfiguration.DBType dbType, StoreSessionBuilderImpl storeSessionBuilder, String dbName) throws IOException {

		final List<String> sql = new ArrayList<String>();
		StringBuffer strBuf = new StringBuffer();
		BufferedReader buf = null;
		try {
			if (dbType == DBConfiguration.DBType.SQLSERVER) {
				InputStream is = RecreateDatabase.class.getClassLoader().getResourceAsStream(SQLSERVER_DROP_TEMPLATE);
				buf = new BufferedReader(new InputStreamReader(is));
				String line = null;
				while ((line = buf.readLine()) != null) {
					String replacedSql = replace(line, dbName);
					strBuf.append(replacedSql).append("\n;");
				}
				sql.add(strBuf.toString());
			} else {
				throw new IllegalStateException("Database type " + dbType + " is not supported");
			}
		}

		finally {
			if (buf != null) {
				buf.close();
			}
		}

		// Uses a plain Hibernate session; doWork hands over its JDBC connection, and each string
		// is prepared, executed and closed in turn, one string in the SQL Server case.
		Session session = storeSessionBuilder.getSessionFactory().openSession();
		try {
			session.doWork(new Work() {

				@Override
				public void execute(Connection connection) throws SQLException {
					for (String stmtString : sql) {
						PreparedStatement stmt = connection.prepareStatement(stmtString);
						try {
							stmt.execute();
						} finally {
							stmt.close();
						}

					}
				}
			});
		} finally {
			session.close();
		}

	}

	private static String replace(final String line, final String dbName) {
		// dbName is quoted as a regex replacement, so any "$" or "\" in it is inserted literally.
		return line.replaceAll(DB_NAME_PLACEHOLDER_REGEXP, Matcher.quoteReplacement(dbName));

	}

}
