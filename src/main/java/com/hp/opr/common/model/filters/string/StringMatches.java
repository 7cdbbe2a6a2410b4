/*
 * Tests whether a string property fully matches a regular expression. The expression is compiled
 * once in the constructor, and the compiled Pattern is reused for every event. Equality, hashing
 * and the text form use the source text, because Pattern does not define value equality.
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
 * Verifies that the property matches a regular expression.
 */
public class StringMatches extends AbstractExtensibleFilter<String>
{
	private static final long serialVersionUID = 6545124520034955574L;

	private final String m_expectedValue;
	private final Pattern m_pattern;

	public StringMatches(String expectedValue, PropertyGetter<String> propertyGetter)
	{
		super(propertyGetter);
		this.m_expectedValue = expectedValue;
		// A null or empty expression is rejected with IllegalArgumentException, and an invalid one
		// makes Pattern.compile throw PatternSyntaxException, so every constructed filter holds a
		// compiled pattern.
		if (!StringUtils.isEmpty(expectedValue)) {
			m_pattern = Pattern.compile(expectedValue);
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
			// A missing property value is matched as the empty string, so "a*" matches an event
			// without the property but "a+" does not.
			matches = m_pattern.matcher("").matches();
		} else {
			// matches() requires the whole value to match, not just part of it: "a." matches "ab"
			// but not "xab".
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

		StringMatches that = (StringMatches) o;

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
		return getPropertyName() + " matches \"" + m_expectedValue + "\"";
	}

}
