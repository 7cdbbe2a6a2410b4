package com.hp.opr.hibernate;

import org.hibernate.property.DirectPropertyAccessor;
import org.hibernate.property.Getter;
import org.hibernate.property.PropertyAccessor;
import org.hibernate.property.Setter;

/**
 * Reads and writes a mapped property straight through its field, which is named as in this
 * project: property "id" is field "m_id". For the classes that have no setters
 * (access="com.hp.opr.hibernate.MemberFieldAccessor" in the mappings).
 */
public final class MemberFieldAccessor implements PropertyAccessor {

	private static final String FIELD_PREFIX = "m_";

	private final DirectPropertyAccessor m_fieldAccessor = new DirectPropertyAccessor();

	@Override
	@SuppressWarnings("rawtypes")
	public Getter getGetter(Class theClass, String propertyName) {
		return m_fieldAccessor.getGetter(theClass, FIELD_PREFIX + propertyName);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Setter getSetter(Class theClass, String propertyName) {
		return m_fieldAccessor.getSetter(theClass, FIELD_PREFIX + propertyName);
	}
}
