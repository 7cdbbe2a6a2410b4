/*
 * Filters events by checking, without regard to case, whether a string property read through the
 * property getter is among a fixed collection of expected strings. The collection decides
 * matching, equality, hashing and the text form, and filter extensions reach it through accept and
 * getExpectedValues.
 */
package com.hp.opr.common.model.filters.string;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.Assertions;
import com.hp.opr.common.util.StringUtil;

import java.util.Collection;
import java.util.HashSet;

/**
 * Verifies that the property is one of many strings. Ignoring case.
 */
public class StringIsOneOfIgnoreCase extends AbstractExtensibleFilter<String>
{
	private static final long serialVersionUID = 6545124520034955574L;

	private final Collection<String> m_expectedValues;

	public StringIsOneOfIgnoreCase(Collection<String> expectedValues, PropertyGetter<String> propertyGetter)
	{
		super(propertyGetter);

		m_expectedValues = Assertions.notNull(expectedValues, "expectedValues cannot be null!");
	}

	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context)
	{
		String actualValue = getPropertyValue(event);
		// The comparison ignores case, so an actual value of "ERROR" matches an expected "error".
		return StringUtil.containsIgnoreCase(m_expectedValues, actualValue);
	}

	@Override
	public void accept(FilterExtension extension)
	{
		extension.visit(this);
	}

	/**
	 * Returns the stored collection itself, not a copy, so a caller that changes it also changes
	 * what matches, equals and hashCode see.
	 */
	public Collection<String> getExpectedValues()
	{
		return m_expectedValues;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		if (!super.equals(o))
			return false;

		StringIsOneOfIgnoreCase that = (StringIsOneOfIgnoreCase) o;

		// The values must have the same size and each side must contain the other's, so order
		// does not matter. For example, [a, b] equals [b, a].
		return !(m_expectedValues.size() != that.m_expectedValues.size() || !m_expectedValues.containsAll(that.m_expectedValues)
				|| !that.m_expectedValues.containsAll(m_expectedValues));
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		// Hashing a HashSet copy makes the hash independent of order and duplicates, in step with
		// equals: [a, b] and [b, a] give the same hash.
		result = 31 * result + new HashSet<String>(m_expectedValues).hashCode();
		return result;
	}

	@Override
	public String toString()
	{
		return getPropertyName() + " is one of \"" + m_expectedValues + "\" (ignoring case)";
	}
}
