/*
 * Signals a filter condition whose property name was rejected, keeping that name in m_property so
 * handlers can read it through getProperty without parsing the message text.
 */
package com.hp.opr.common.model.filters.cfg.validation;

import com.hp.opr.common.model.filters.cfg.FilterConfigException;

public class UnknownPropertyException extends FilterConfigException {

	private static final long serialVersionUID = 9098664325316488637L;

	private final String m_property;

	public UnknownPropertyException(String message, String property) {
		super(message);
		m_property = property;
	}

	public UnknownPropertyException(String message, String property, Throwable cause) {
		super(message, cause);
		m_property = property;
	}

	public String getProperty() {
		return m_property;
	}

}
