package com.hp.opr.common.model.filters.ca;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>Matches an object's property in the node's root if it matches the given expected value (ignoring case).</p>
 * 
 */
public class CaMatchesIgnoreCase extends AbstractExtensibleFilter<String> {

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
	public CaMatchesIgnoreCase(final String expectedValue, final PropertyGetter<String> propertyGetter) {
		super(propertyGetter);
		m_expectedValue = expectedValue;
		if (!StringUtils.isEmpty(expectedValue)) {
			// UNICODE_CASE extends CASE_INSENSITIVE beyond ASCII, so "Ä" matches "ä". Null, "" and
			// invalid expressions all fail here at construction.
			m_pattern = Pattern.compile(expectedValue, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		} else {
			throw new IllegalArgumentException("expectedValue is empty");
		}
	}
	

	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context) {
		String actualValue = getPropertyValue(event);
		boolean matched;
		
		if (null == actualValue) {
			// Null is tested as "", so a pattern that accepts the empty string, such as ".*",
			// matches an event lacking the value.
			matched = m_pattern.matcher("").matches();
		} else {
			// The whole value must match, not a substring: "ERR" matches "err" but not "err 42".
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
		return getPropertyName() + " matches \"" + m_expectedValue + "\" (ignoring case)";
	}
	
}
