/*
 * Generates Hibernate DDL for a fixed set of database dialects and turns it into customer-neutral
 * templates. For each dialect, generateSchemaScript asks a Hibernate Configuration for create and
 * drop scripts. generateTemplate then swaps the tenant prefix for a placeholder and splits the
 * create statements into table creation and everything else. writeTemplate prints the
 * table-creation part to standard output or to one .sql file per dialect. The class keeps no state
 * between calls.
 */
package com.hp.opr.hibernate.hbm2ddl;

import com.hp.opr.common.config.DBConfigForProduction;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.dialect.Dialect;

public final class SchemaTemplateGenerator {

	private static final String TEMPLATE_FILE_EXTENSION = "sql";

	/**
	 * Table-name prefix found in the generated DDL; every occurrence becomes
	 * CUSTOMER_ID_PLACEHOLDER, so "C001_EVENTS" becomes "{{CUSTOMER_ID}}EVENTS".
	 */
	public static final String MULTI_TENANCY_PREFIX = "C001_";
	public static final String CUSTOMER_ID_PLACEHOLDER = "{{CUSTOMER_ID}}";
	/**
	 * Escaped form of CUSTOMER_ID_PLACEHOLDER for use as a regex, because braces are regex
	 * metacharacters; TemplateUtil compiles it to find placeholders.
	 */
	public static final String CUSTOMER_ID_PLACEHOLDER_REGEXP = "\\{\\{CUSTOMER_ID\\}\\}";
	
	private SchemaTemplateGenerator() {
		
	}
	
	public static void main(String[] args) throws IOException {
		String basePath = null;
		// Exactly one argument selects an output directory; zero or several arguments leave
		// basePath null and send the output to standard output.
		if (args.length == 1) {
			basePath = args[0];
		}
		
		String[] dialects = new String[] {"org.hibernate.dialect.Oracle10gDialect", "com.hp.opr.hibernate.dialect.UnicodeSQLServerDialect", "org.hibernate.dialect.HSQLDialect"};
		
		for (String dialectName : dialects) {
			SchemaTemplate tmpl = generateTemplate(dialectName);
			writeTemplate(basePath, tmpl);
		}
	}

	/**
	 * Only the table-creation statements are written. The file name is the template's dialect plus
	 * ".sql", and an existing file of that name is overwritten.
	 */
	private static void writeTemplate(String baseDir, SchemaTemplate tmpl) throws IOException {
		if (baseDir == null) {
			for (String line : tmpl.getCreateSchemaTemplate()) {
				System.out.println(line);
			}
		} else {
			PrintStream ps = null;
			try {
				File file = new File(baseDir, tmpl.getDialect() + "." + TEMPLATE_FILE_EXTENSION);
				ps = new PrintStream(file);
				for (String line : tmpl.getCreateSchemaTemplate()) {
					ps.println(line);
				}
			} finally {
				if (ps != null) {
					ps.close();
				}
			}
		}
	}
	
	
	
	public static SchemaTemplate generateTemplate(String dialectName) {
		SchemaScript schemaScripts = generateSchemaScript(dialectName);
		
		List<String> createSchemaTemplate = new ArrayList<String>();
		List<String> createMetaSchema = new ArrayList<String>();
		List<String> dropSchemaTemplate = new ArrayList<String>();
		
		for (String stmt : schemaScripts.getCreateScript()) {
			String templ = stmt.replaceAll(MULTI_TENANCY_PREFIX, CUSTOMER_ID_PLACEHOLDER);
			// The check runs after replacement and is case-sensitive. Any other statement, such as
			// an "alter table" constraint or a sequence, lands in createMetaSchema.
			if (templ.startsWith("create table")) {
				createSchemaTemplate.add(templ);
			} else {
				createMetaSchema.add(templ);
			}
		}
		
		for (String stmt : schemaScripts.getDropScript()) {
			String templ = stmt.replaceAll(MULTI_TENANCY_PREFIX, CUSTOMER_ID_PLACEHOLDER);
			dropSchemaTemplate.add(templ);
		}
		
		return new SchemaTemplate(schemaScripts.getDialect(), createSchemaTemplate, dropSchemaTemplate, createMetaSchema);
		
	}

	private static SchemaScript generateSchemaScript(String dialectName) {
		Properties properties = new Properties();

		final Configuration cfg = DBConfigForProduction.createHibernateConfig(null);

		properties.setProperty(Environment.DIALECT, dialectName);
		Dialect dialect = Dialect.getDialect(properties);
		cfg.setProperties(properties);
		
		String[] createSQL = cfg.generateSchemaCreationScript(dialect);
		String[] dropSQL = cfg.generateDropSchemaScript(dialect);
		
		// Arrays.asList gives fixed-size lists backed by the arrays Hibernate returned.
		List<String> createScript = Arrays.asList(createSQL);
		List<String> dropScript = Arrays.asList(dropSQL);
		
		return new SchemaScript(dialectName, createScript, dropScript);
	}


	private static final class SchemaScript {
		private final List<String> m_createScript;
		private final String m_dialect;
		private final List<String> m_dropScript;
		
		public SchemaScript(String dialectName, List<String> createScript, List<String> dropScript) {
			m_dialect = dialectName;
			m_createScript = createScript;
			m_dropScript = dropScript;
		}

		public List<String> getCreateScript() {
			return m_createScript;
		}

		public List<String> getDropScript() {
			return m_dropScript;
		}

		public String getDialect() {
			return m_dialect;
		}
	}
	
}
