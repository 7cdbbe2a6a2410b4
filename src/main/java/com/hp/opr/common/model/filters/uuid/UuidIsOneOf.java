/*
 * Tests whether a UUID property is one of a fixed set of expected UUIDs. The constructor copies
 * the given array into a set, and that set drives matching, equality, hashing and the text form.
 * Filter extensions reach the set through accept and getExpectedValues.
 */
package com.hp.opr.common.model.filters.uuid;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.Assertions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Verifies that the property is one of many UUIDs.
 */
public class UuidIsOneOf extends AbstractExtensibleFilter<UUID>
{
	private static final long serialVersionUID = 6545124520034955574L;

	private final Set<UUID> m_expectedValues;

	public UuidIsOneOf(UUID[] uuids, PropertyGetter<UUID> getter)
	{
		super(getter);

		UUID[] expectedUuids = Assertions.notNull(uuids, "Expected values cannot be null!");
		// The set drops duplicate UUIDs and gives fast lookups, and because it is a separate copy,
		// later changes to the array do not affect this filter.
		m_expectedValues = new HashSet<>(Arrays.asList(expectedUuids));
	}

	@Override
	public void accept(FilterExtension extension)
	{
		extension.visit(this);
	}

	public Set<UUID> getExpectedValues()
	{
		return m_expectedValues;
	}

	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context)
	{
		UUID propertyValue = getPropertyValue(event);

		// An event without the property never matches, even if the expected set holds a null
		// entry.
		return (propertyValue != null && m_expectedValues.contains(propertyValue));
	}

	@Override
	public boolean equals(Object o)
	{
		boolean result = false;
		if (super.equals(o)) {
			// The cast assumes that super.equals returns true only for objects of this same class.
			UuidIsOneOf that = (UuidIsOneOf) o;
			// Set equality ignores order and duplicates, in step with hashCode, which uses the
			// set's hash.
			result = m_expectedValues.equals(that.m_expectedValues);
		}
		return result;
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + m_expectedValues.hashCode();
		return result;
	}

	@Override
	public String toString()
	{
		return getPropertyName() + " is one of \"" + m_expectedValues + "\"";
	}
}
