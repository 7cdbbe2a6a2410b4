/*
 * Builds filters on one enum property read through the getter. The isNot flag is shared builder
 * state, so one call changes every filter built afterwards: equalTo, oneOf and isNull build the
 * base filter and wrap it in Not while the flag is set.
 */
package com.hp.opr.common.model.filters.builders;

import com.hp.opr.common.model.filters.EnumIsOneOf;
import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.filters.enumeration.EnumIsEqualTo;
import com.hp.opr.common.model.filters.logic.Not;
import com.hp.opr.common.model.filters.obj.IsNull;
import com.hp.opr.common.util.EnumHelper;

import java.util.Collection;
import java.util.EnumSet;

public class EnumFilterBuilder<T extends Enum<T>> {

	private final PropertyGetter<T> m_getter;
	private final Class<T> m_enumClass;
	private boolean m_isNot;

	public EnumFilterBuilder(PropertyGetter<T> getter, Class<T> enumClass) {
		m_getter = getter;
		m_enumClass = enumClass;
		m_isNot = false;
	}

	public EnumFilterBuilder<T> is() {
		return this;
	}

	public EnumFilterBuilder<T> isNot() {
		// This toggles rather than sets, so isNot().isNot() gives positive filters again. Nothing
		// resets the flag.
		m_isNot = !m_isNot;
		return this;
	}

	public ExtensibleFilter isNull() {
		return m_isNot ? new Not(new IsNull(m_getter)) : new IsNull(m_getter);
	}

	public ExtensibleFilter oneOf(String values) {
		return oneOf(EnumHelper.asSet(values, m_enumClass));
	}

	public ExtensibleFilter oneOf(@SuppressWarnings("unchecked") T... t) {
		// The first element is passed twice, which a set absorbs. An empty argument list throws
		// ArrayIndexOutOfBoundsException because t[0] is read first.
		return oneOf(EnumSet.of(t[0], t));
	}

	public ExtensibleFilter equalTo(T t) {
		ExtensibleFilter filter = new EnumIsEqualTo<T>(t, m_getter);
		if (m_isNot) {
			filter = new Not(filter);
		}
		return filter;
	}

	public ExtensibleFilter oneOf(Collection<T> values) {
		ExtensibleFilter filter = new EnumIsOneOf<T>(m_getter, values);
		if (m_isNot) {
			filter = new Not(filter);
		}
		return filter;
	}

}
