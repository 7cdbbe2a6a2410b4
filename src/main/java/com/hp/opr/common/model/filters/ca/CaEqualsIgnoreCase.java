/*
 * Matches an event when its custom attribute exists and equals a fixed string without regard to
 * case, with null and "" counted as the same value. matches checks existence through the getter
 * before reading the value. equals and hashCode add the expected value to the superclass's
 * comparison, and accept passes this filter to a FilterExtension visitor.
 */
package com.hp.opr.common.model.filters.ca;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>Matches if an object's property in the node's root equals the given expected value (ignoring case).</p>
 * 
 */
public class CaEqualsIgnoreCase extends AbstractExtensibleFilter<String> {

	private static final long serialVersionUID = 6545124520034955574L;
	
	/**
	 * The expected value
	 */
	private final String m_expectedValue;
	
	/**
	 * Constructor
	 * @param expectedValue the expected value
	 * @param propertyGetter The property getter
	 */
	public CaEqualsIgnoreCase(final String expectedValue, final PropertyGetter<String> propertyGetter) {
		super(propertyGetter);
		// Null is accepted; matches treats it as an empty expectation.
		m_expectedValue = expectedValue;
	}
	

	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context) {
		boolean match = false;
		// An absent property never matches, even when an empty value is expected.
		if (getGetter().propertyExistsIn(event)) {
			String actualValue = getPropertyValue(event);
			// Example: expected "" with actual null gives true; expected "abc" with actual "ABC"
			// goes to equalsIgnoreCase and gives true.
			if (StringUtils.isEmpty(m_expectedValue)) {
				match = StringUtils.isEmpty(actualValue);
			}
			else {
				match = m_expectedValue.equalsIgnoreCase(actualValue);
			}
		}
		return match;
	}
	
	/**
	 * 
	 * @return the expected value
	 */
	public String getExpectedValue() {
		return m_expectedValue;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Uses the case-sensitive hash, which agrees with the case-sensitive equals below.
		result = prime * result + ((m_expectedValue == null) ? 0 : m_expectedValue.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The cast at the next step is reached only after super.equals has returned true.
		if (!super.equals(obj)) {
			return false;
		}
		CaEqualsIgnoreCase other = (CaEqualsIgnoreCase) obj;
		
		if (m_expectedValue == null) {
			if (other.m_expectedValue != null) {
				return false;
			}
		}
		else if (!m_expectedValue.equals(other.m_expectedValue)) {
			return false;
		}
		return true;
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
		return getPropertyName() + " equals \"" + m_expectedValue + "\" (ignoring case)";
	}
	
}
