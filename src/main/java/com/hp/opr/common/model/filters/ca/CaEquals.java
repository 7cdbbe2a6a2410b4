/*
 * Matches an event when its custom attribute, read through the property getter, exists and equals
 * a fixed string case-sensitively, with null and "" counted as the same value. matches first asks
 * the getter whether the property exists and only then reads and compares it. equals and hashCode
 * extend the superclass's comparison with the expected value, and accept hands this filter to a
 * FilterExtension visitor.
 */
package com.hp.opr.common.model.filters.ca;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>Matches if an object's property in the node's root equals the given expected value. The match is case sensitive.</p> 
 * 
 */
public class CaEquals extends AbstractExtensibleFilter<String> {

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
	public CaEquals(final String expectedValue, final PropertyGetter<String> propertyGetter) {
		super(propertyGetter);
		// The expected value is not checked here, so null is accepted, and matches treats it like
		// "".
		m_expectedValue = expectedValue;
	}
	

	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context) {
		boolean match = false;
		// A missing property never matches, even for an empty expected value, so an absent
		// attribute differs from one set to "".
		if (getGetter().propertyExistsIn(event)) {
			String actualValue = getPropertyValue(event);
			// Example: expected null or "" with actual null gives true; expected "a" with actual
			// null goes to equals and gives false.
			if (StringUtils.isEmpty(m_expectedValue)) {
				match = StringUtils.isEmpty(actualValue);
			}
			else {
				match = m_expectedValue.equals(actualValue);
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
		// Null hashes to 0, which keeps this in step with equals.
		result = prime * result + ((m_expectedValue == null) ? 0 : m_expectedValue.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		// This cast is reached only after super.equals has returned true.
		CaEquals other = (CaEquals) obj;
		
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
		// A null expected value prints as "null".
		return getPropertyName() + " equals \"" + m_expectedValue + "\"";
	}
	
}
