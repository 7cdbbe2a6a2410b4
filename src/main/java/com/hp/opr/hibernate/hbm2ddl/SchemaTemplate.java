/*
 * Holds one dialect's creation, drop and meta-creation templates and expands them through
 * TemplateUtil.generateScript. Customer methods pass a CustomerId, and basic methods pass null.
 * The constructor stores the lists as given, and the raw getters return those same lists.
 */
package com.hp.opr.hibernate.hbm2ddl;

import java.util.List;

public final class SchemaTemplate {

	private final String m_dialectName;
	private final List<String> m_createSchemaTemplate;
	private final List<String> m_dropSchemaTemplate;
	private final List<String> m_createMetaSchema;

	public SchemaTemplate(String dialectName, List<String> createSchemaTemplate, List<String> dropSchemaTemplate, List<String> createMetaSchema) {
		m_dialectName = dialectName;
		m_createSchemaTemplate = createSchemaTemplate;
		m_dropSchemaTemplate = dropSchemaTemplate;
		m_createMetaSchema = createMetaSchema;
	}

	public String getDialect() {
		return m_dialectName;
	}

	/**
	 * Both meta-creation methods expand the same meta template; only the customer argument
	 * differs.
	 */
	public List<String> getMetaCreationSchema(final CustomerId customerId) {
		return TemplateUtil.generateScript(customerId, m_createMetaSchema);
	}

	public List<String> getBasicMetaCreationSchema() {
		return TemplateUtil.generateScript(null, m_createMetaSchema);
	}

	public List<String> getCreateSchemaTemplate() {
		return m_createSchemaTemplate;
	}

	public List<String> getDropSchemaTemplate() {
		return m_dropSchemaTemplate;
	}

	public List<String> getCreationScript(CustomerId customerId) {
		return TemplateUtil.generateScript(customerId, m_createSchemaTemplate);
	}

	public List<String> getBasicCreationScript() {
		return TemplateUtil.generateScript(null, m_createSchemaTemplate);
	}

	public List<String> getDropBasicSchemaScript() {
		return TemplateUtil.generateScript(null, m_dropSchemaTemplate);
	}

	public List<String> getDropScript(CustomerId customerId) {
		return TemplateUtil.generateScript(customerId, m_dropSchemaTemplate);
	}
}
