package com.hp.opr.common.model.filters.ca;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>Matches an object's property in the node's root if it matches the given expected value. The match is case sensitive.</p>
 * 
 */
public class CaMatches extends AbstractExtensibleFilter<String> {

	private static final long serialVersionUID = 6545124520034955574L;
	
	/**
	 * The expected value
	 */
	private final String m_expectedValue;
	/**
	 * The pattern
	 */
	private final Pattern m_pattern;
	
	/**
	 * Constructor
	 * @param expectedValue the expected value
	 * @param propertyGetter The property getter
	 */
	public CaMatches(final String expectedValue, final PropertyGetter<String> propertyGetter) {
		super(propertyGetter);
		m_expectedValue = expectedValue;
		// Null and "" are rejected. Pattern.compile also throws PatternSyntaxException for an
		// invalid expression, so bad input fails at construction rather than per event.
		if (!StringUtils.isEmpty(expectedValue)) {
			m_pattern = Pattern.compile(expectedValue);
		} else {
			throw new IllegalArgumentException("expectedValue is empty");
		}	
	}
	

	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context) {
		String actualValue = getPropertyValue(event);
		boolean matched;
		
		// A null value is tested as "", so a pattern such as ".*" or "a*" matches an event lacking
		// the value.
		if (null == actualValue) {
			matched = m_pattern.matcher("").matches();
		} else {
			// matches() needs the whole value to fit, so "err" does not match "an error".
			matched = m_pattern.matcher(actualValue).matches();
		}
		return matched;
	}
	
	/**
	 * 
	 * @return the expected value
	 */
	public String getExpectedValue() {
		return m_expectedValue;
	}

	@Override
	public void accept(FilterExtension extension) {
		extension.visit(this);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getPropertyName() + " matches \"" + m_expectedValue + "\"";
	}
	
}
