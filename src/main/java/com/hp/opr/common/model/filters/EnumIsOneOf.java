/*
 * Matches an event when the enum property read through the getter is one of a set of expected
 * values. Equality and the hash code add the expected collection to whatever the superclass
 * compares. accept hands the filter to a FilterExtension, which picks the overload for this type.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.Arrays;
import java.util.Collection;

public class EnumIsOneOf<T extends Enum<T>> extends AbstractExtensibleFilter<T> {
	
	private static final long serialVersionUID = 6545124520034955574L;
	/**
	 * The collection is kept as passed and not copied. If a caller later changes it, what this
	 * filter matches and its hash code change with it.
	 */
	private final Collection<T> m_expectedValues;

	public EnumIsOneOf(PropertyGetter<T> getter, Collection<T> expectedValues) {
		super(getter);

		if (expectedValues == null) {
			throw new IllegalArgumentException("expectedValues is null");
		}

		m_expectedValues = expectedValues;
	}

	public EnumIsOneOf(PropertyGetter<T> getter, T... expectedValues) {
		// When no values are given, the list is empty and the filter never matches.
		this(getter, Arrays.asList(expectedValues));
	}

	public Collection<T> getExpectedValues() {
		return m_expectedValues;
	}

	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context) {
		final T propertyValue = this.getPropertyValue(event);
		// An absent (null) property value never matches, even if the collection holds null.
		return propertyValue != null ? m_expectedValues.contains(propertyValue) : false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((m_expectedValues == null) ? 0 : m_expectedValues.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		@SuppressWarnings("unchecked")
		EnumIsOneOf<T> other = (EnumIsOneOf<T>) obj;
		if (m_expectedValues == null) {
			if (other.m_expectedValues != null)
				return false;
		} else if (!m_expectedValues.equals(other.m_expectedValues))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return getPropertyName() + " is one of " + m_expectedValues;
	}

	@Override
	public void accept(FilterExtension extension) {
		extension.visit(this);
	}
}
