/*
 * Builds and removes a multi-tenant schema whose per-customer tables carry a "Cnnn_" prefix, using
 * scripts from a SchemaTemplate chosen by dialect. Each script batch and each default-data step
 * runs in its own short session with its own commit. createDatabase keeps the needed order: basic
 * schema, customer 0 tables, default rows in customer 0, then customer 1, whose tables are filled
 * by copying the matching customer 0 tables. Existing customers are found by listing table names
 * and matching the prefix.
 */
package com.hp.opr.hibernate.hbm2ddl;

import com.hp.opr.common.model.DbSchemaVersion;
import com.hp.opr.common.store.ContentPackInstallationLockAccess;
import com.hp.opr.common.store.DbSchemaVersionAccess;
import com.hp.opr.common.store.EventNotificationTemplateAccess;
import com.hp.opr.common.store.SqlTask;
import com.hp.opr.common.store.StepAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.store.ToolCategoryAccess;
import com.hp.opr.hibernate.dialect.H2DialectWithToCharFunction;
import com.hp.opr.hibernate.dialect.HSQLDialectWithToCharFunction;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.HibernateException;
import org.hibernate.dialect.HSQLDialect;

public class DbCreationTool {


	private final static String CUSTOMER_ZERO_PREFIX ="C";
	/**
	 * Matches names such as "C042_ALERTS" and captures "042"; the match is case sensitive and
	 * needs an uppercase C, three digits and an underscore.
	 */
	private final static Pattern CUSTOMER_ID_PATTERN = Pattern.compile("^C(\\d{3})_.*$");
	/**
	 * Pulls the table name out of a lowercase DDL line such as "create table C001_X (...)"; the
	 * name must be followed by a space, and a statement spanning several lines does not match.
	 */
	private static final Pattern s_tableNamepattern = Pattern.compile("^create table ([^\\s]+) .*$");

	private final StoreSessionBuilder m_storeSessionBuilder;
	private final String m_listTablesSql;
	private SchemaTemplate m_template;

	public DbCreationTool(StoreSessionBuilder storeSessionBuilder) {
		this(storeSessionBuilder, storeSessionBuilder.getDialectName());
	}

	/**
	 * Only five dialect class names are accepted, each mapped to a query that lists table names;
	 * any other name, including the MySQL dialect, throws before the template is generated.
	 */
	public DbCreationTool(final StoreSessionBuilder storeSessionBuilder, final String dialect) {

		if ("com.hp.opr.hibernate.dialect.UnicodeSQLServerDialect".equals(dialect)) {
			m_listTablesSql = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'BASE TABLE'";
		} else if ("org.hibernate.dialect.Oracle10gDialect".equals(dialect)) {
			m_listTablesSql = "SELECT TABLE_NAME FROM USER_TABLES";
		} else if (HSQLDialect.class.getName().equals(dialect) || 
				HSQLDialectWithToCharFunction.class.getName().equals(dialect) || 
				H2DialectWithToCharFunction.class.getName().equals(dialect)){
			m_listTablesSql = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES";
		} else {
			throw new IllegalArgumentException("Dialect " + dialect + " is not supported");
		}

		m_storeSessionBuilder = storeSessionBuilder;
		m_template = SchemaTemplateGenerator.generateTemplate(dialect);
	}

	/**
	 * Expands the templates with no customer and lets any HibernateException propagate, since
	 * ignoreErrors is false.
	 */
	public void createBasicSchema() {
		List<String> creationScript = m_template.getBasicCreationScript();
		executeScript(creationScript, false);

		List<String> metaCreationScript = m_template.getBasicMetaCreationSchema();
		executeScript(metaCreationScript, false);
	}

    /**
     * Lists all tables in one session and turns names with a customer prefix into a sorted list of
     * customer numbers; a store error becomes an IllegalStateException.
     */
    public List<Integer> getAvailableCustomer(){
                StoreSession session = null;
                List<String> tableNames = null;
                try {
                    session = m_storeSessionBuilder.createSession();
                        tableNames = session.runNativeSql(new SingleColumnStringResult(m_listTablesSql));
                } catch (StoreAccessException e) {
                        throw new IllegalStateException("Error while retrieving table names from database", e);
                } finally {
                    if (session != null && session.isOpen()){
                          session.close();
          }
                }

                final List<Integer> customerIds = extractCustomerIds(tableNames);
                Collections.sort(customerIds);
                return customerIds;
    }

    private List<Integer> extractCustomerIds(List<String> tableNames) {
        if (tableNames == null) {
            return null;
        }
        // A set collapses the many tables of one customer into one id: C000_A and C000_B both
        // yield 0, and "007" parses to 7.
        final Set<Integer> customerIds = new HashSet<Integer>();
        for (String tableName : tableNames) {
            Matcher matcher = CUSTOMER_ID_PATTERN.matcher(tableName);
            if (matcher.matches()) {
                String customerIdString = matcher.group(1);
                int customerId = Integer.parseInt(customerIdString);
                customerIds.add(customerId);
            }
        }
        return new ArrayList<Integer>(customerIds);
    }

	public void createCustomer(int customerId) {
		createCustomerSchema(customerId, false);
	}

	/**
	 * Defaults are written to customer 0 before customer 1 is created, because customer 1's tables
	 * are filled by copying customer 0's rows.
	 */
	public void createDatabase() {
		createBasicSchema();
		createCustomer(0);
		createDefaultValues();
		createCustomer(1);
	}

	/**
	 * Step, tool category and notification defaults go to customer 0 in separate sessions; then
	 * one non-customer session adds a content pack installation lock for every id from 0 to 999
	 * and sets the schema version, so both are committed together.
	 */
	public void createDefaultValues() {
		addEpiStepsToDb(0);
		addDefaultToolCategory(0);
		addDefaultEventNotificationTemplates(0);
		StoreSession session = null;

		try {
			session = m_storeSessionBuilder.createSession();
			for (int i = 0; i <= 999; i++) {
				addContentPackInstallationLock(i, session);
			}
			setDbSchemaVersion(session);
			session.flush();
			session.commit();
		} finally {
			if (session != null && session.isOpen()){
				session.close();
			}
		}

	}

	/**
	 * Updates the existing version row or creates one, marks it as the current version, VALID and
	 * modified now; nothing happens when the session has no version access.
	 */
	private void setDbSchemaVersion(StoreSession session) {
		DbSchemaVersionAccess schemaVersionAccess = session.getDbSchemaVersionAccess();
		if (schemaVersionAccess != null) {
			DbSchemaVersion dbSchemaVersion = schemaVersionAccess.getDbSchemaVersion();
			if (dbSchemaVersion == null) {
				dbSchemaVersion = new DbSchemaVersion();
			}
			dbSchemaVersion.initWithCurrentVersion();
			dbSchemaVersion.setState(DbSchemaVersion.State.VALID);
			dbSchemaVersion.setModified(new Date());
			schemaVersionAccess.storeOrUpdateDbSchemaVersion(dbSchemaVersion);
		}
	}

	/**
	 * Like the other default-data helpers, opens a session for the given customer, flushes,
	 * commits, and closes the session in finally even if the access call throws.
	 */
	private void addDefaultEventNotificationTemplates(int customerId) {
		StoreSession session = null;
		try {
			session = m_storeSessionBuilder.createCustomerSession(customerId);
			EventNotificationTemplateAccess access = session.getEventNotificationTemplateAccess();
			access.addDefaultEventNotificationTemplates();
			session.flush();
			session.commit();
		} finally {
			if (session != null && session.isOpen()){
				session.close();
			}
		}
	}

	/**
	 * Works in the caller's session and neither flushes nor commits; createDefaultValues does both
	 * after the loop.
	 */
	private void addContentPackInstallationLock(int customerId, StoreSession session) {
		ContentPackInstallationLockAccess access = session.getContentPackInstallationLockAccess();
		access.addContentPackInstallationLock(customerId);
	}

	private void addDefaultToolCategory(int customerId) {
		StoreSession session = null;
		try {
			session = m_storeSessionBuilder.createCustomerSession(customerId);
			ToolCategoryAccess access = session.getToolCategoryAccess();
			access.addDefaultToolCategory();
			session.flush();
			session.commit();
		} finally {
			if (session != null && session.isOpen()){
				session.close();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void addEpiStepsToDb(int customerId) {

		StoreSession session = null;
		try {
			session = m_storeSessionBuilder.createCustomerSession(customerId);
			StepAccess access = session.getStepAccess();
			access.addDefaultSteps();
			session.flush();
			session.commit();
		} finally {
			if (session != null && session.isOpen()){
				session.close();
			}
		}
	}

	/**
	 * Creates the customer's tables, copies every row from the matching C000_ tables for any
	 * customer other than 0, then runs the meta script; ignoreErrors applies to each of the three
	 * steps.
	 */
	private void createCustomerSchema(int customerId, boolean ignoreErrors) {
        List<String> creationScript = m_template.getCreationScript(CustomerId.fromInt(customerId));
        executeScript(creationScript, ignoreErrors);

        // Customer 0 is the copy source, so it is never copied into itself.
        if (customerId != 0){
            List<String> copyScript = generateSelectIntoScript(creationScript);
            executeScript(copyScript, ignoreErrors);
        }

        List<String> metaCreationScript = m_template.getMetaCreationSchema(CustomerId.fromInt(customerId));
        executeScript(metaCreationScript, ignoreErrors);
    }

    /**
     * Copies customer 0's rows into the tables of a customer that already has tables, throwing
     * NotEmptyTableException before copying if any target table holds rows; for customer 0 only
     * the existence check runs.
     */
    public void populateCustomerZeroData(int customerId) throws NotEmptyTableException {
        List<Integer> availableCustomer = getAvailableCustomer();
        if (!availableCustomer.contains(customerId)){//just to make sure that the customer id actually exists
            throw new IllegalStateException("Customer with ID " + customerId + " does not exist");
        }
        List<String> creationScript = m_template.getCreationScript(CustomerId.fromInt(customerId));
        if (customerId != 0){
            checkForEmptyTables(creationScript);
            List<String> copyScript = generateSelectIntoScript(creationScript);
            executeScript(copyScript, false);
        }
    }

    /**
     * Counts rows in a fresh session for each table and stops at the first table with rows; lines
     * that are not create-table statements are skipped here, whereas generateSelectIntoScript
     * rejects them.
     */
    private void checkForEmptyTables(List<String> creationScript) throws NotEmptyTableException {
        for (String creationStmt : creationScript) {
            Matcher m = s_tableNamepattern.matcher(creationStmt);
            if (m.matches()){
                String targetTableName = m.group(1);
                StoreSession session = null;
                try {
                    session = m_storeSessionBuilder.createSession();
                    Integer numOfrows = session.runNativeSql(new CountRows(targetTableName));
                    if (numOfrows != 0){
                            throw new NotEmptyTableException("Cannot populate data as table " + targetTableName + " is not empty");
                    }
                } finally {
                        if (session != null && session.isOpen()){
                           session.close();
                        }
                }
            }
        }
    }

	/**
	 * Builds one copy statement per create-table line and throws IllegalStateException for any
	 * line the name pattern does not match.
	 */
	private List<String> generateSelectIntoScript(List<String> target) {
		List<String> selectInto = new ArrayList<String>();
		for (String stmt : target) {
			Matcher m = s_tableNamepattern.matcher(stmt);
			String targetTableName, sourceTableName;
			if (m.matches()){
				targetTableName = m.group(1);
				// Keeps everything after the first five characters of the target name:
				// "C042_EVENTS" yields "C000_EVENTS", so the statement is "INSERT INTO C042_EVENTS
				// select * from C000_EVENTS".
				sourceTableName = CUSTOMER_ZERO_PREFIX + CustomerId.zero() + "_" + targetTableName.substring(5, targetTableName.length()); 
				selectInto.add("INSERT INTO " + targetTableName + " select * from " + sourceTableName);
			} else {
				throw new IllegalStateException("Cannot determine table name. Pattern does not match input string");
			}
		}
		return selectInto;
	}

	/**
	 * Runs the whole list in one session with one commit; with ignoreErrors set, a
	 * HibernateException from running or committing is swallowed, while other exceptions still
	 * propagate.
	 */
	public void executeScript(List<String> sql, boolean ignoreErrors){

		StoreSession session = null;
		try {
			session = m_storeSessionBuilder.createSession();
			session.runSql(sql);
			session.commit();
		} catch (HibernateException e) {
			if (!ignoreErrors){
				throw e;
			}
		} finally {
			if (session != null && session.isOpen()){
				session.close();
		}
	}
	}

	/**
	 * Drop scripts run with ignoreErrors set, so deleting never throws a HibernateException.
	 */
	public void deleteBasicSchema() {
		List<String> dropScript = m_template.getDropBasicSchemaScript();
		executeScript(dropScript, true);
	}

	public void deleteCustomer(int customerId) {
		List<String> dropScript = m_template.getDropScript(CustomerId.fromInt(customerId));
		executeScript(dropScript, true);
	}

    /**
     * Rewrites SQL written against customer 1's tables for another customer: for id 7 every
     * "C001_" becomes "C007_", for id 1 the text is returned unchanged, and ids outside 0..999
     * throw through CustomerId.
     */
    public static String prepareMultiTenantSqlStatement(final String sql, final int customerId){
        String replacedSql = sql;
        if (customerId != 1){ // replace C001 by the actual customer ID
            String replacement = CUSTOMER_ZERO_PREFIX + CustomerId.fromInt(customerId) + "_";
            replacedSql = sql.replaceAll("C001_", replacement);
        }
        return replacedSql;
    }

	/**
	 * Returns COUNT(*) for one table; the name is concatenated into the SQL because JDBC
	 * parameters cannot stand for table names, and the result set is closed before the statement.
	 */
	private final static class CountRows implements SqlTask<Integer>{

		private final String m_tableName;
		
		public CountRows(final String tableName) {
			m_tableName = tableName;
		}
		
		@Override
		public Integer execute(Connection connection) throws SQLException {
			Statement statement = null;
			ResultSet rs = null;
			try {
				String sql = "SELECT COUNT(*) from " + m_tableName;
				statement = connection.createStatement();
				try {
					rs = statement.executeQuery(sql);
					// COUNT(*) without grouping always yields exactly one row, so the result of
					// next() is not checked.
					rs.next();
					return rs.getInt(1);
				} finally {
					if (rs != null){
						rs.close();
					}
				}
			} finally {
				if (statement != null){
					statement.close();
				}

			}
		}
	}
}
