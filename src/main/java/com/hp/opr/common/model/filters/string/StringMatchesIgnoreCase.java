/*
 * Tests whether a string property fully matches a regular expression, ignoring case. The
 * expression is compiled once in the constructor with case-insensitive flags and reused for every
 * event. Equality, hashing and the text form use the source text rather than the compiled Pattern.
 */
package com.hp.opr.common.model.filters.string;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Verifies that the property matches a regular expression, ignoring case.
 */
public class StringMatchesIgnoreCase extends AbstractExtensibleFilter<String>
{
	private static final long serialVersionUID = 6545124520034955574L;

	private final String m_expectedValue;
	private final Pattern m_pattern;

	public StringMatchesIgnoreCase(String expectedValue, PropertyGetter<String> propertyGetter)
	{
		super(propertyGetter);
		this.m_expectedValue = expectedValue;
		// A null or empty expression is rejected here, and a malformed one fails in
		// Pattern.compile, so a constructed filter always has a pattern.
		if (!StringUtils.isEmpty(expectedValue)) {
			// CASE_INSENSITIVE alone folds only US-ASCII letters, and adding UNICODE_CASE extends
			// folding to other scripts, so "É" also matches "é".
			m_pattern = Pattern
					  .compile(expectedValue, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		} else {
			throw new IllegalArgumentException("expectedValue is empty");
		}

	}

	public String getExpectedValue()
	{
		return m_expectedValue;
	}

	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context)
	{
		boolean matches;
		String actualValue = getPropertyValue(event);

		if (null == actualValue) {
			// A null property value is tested as the empty string, so "x*" matches it and "x+"
			// does not.
			matches = m_pattern.matcher("").matches();
		} else {
			matches = m_pattern.matcher(actualValue).matches();
		}
		return matches;
	}

	@Override
	public void accept(FilterExtension extension)
	{
		extension.visit(this);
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

		StringMatchesIgnoreCase that = (StringMatchesIgnoreCase) o;

		// Equality compares the source text with case, so "abc" and "ABC" give unequal filters
		// even though they accept the same values.
		return m_expectedValue != null ? m_expectedValue.equals(that.m_expectedValue) : that.m_expectedValue == null;
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + (m_expectedValue != null ? m_expectedValue.hashCode() : 0);
		return result;
	}

	@Override
	public String toString()
	{
		return getPropertyName() + " matches \"" + m_expectedValue + "\" case insensitive";
	}

}
