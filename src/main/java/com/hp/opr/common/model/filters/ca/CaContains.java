package com.hp.opr.common.model.filters.ca;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

/**
 * <p>Matches an object's property in the node's root if it contains the given expected value. The match is case sensitive.</p>
 * 
 */
public class CaContains extends AbstractExtensibleFilter<String> {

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
	public CaContains(final String expectedValue, final PropertyGetter<String> propertyGetter) {
		// Null is rejected up front, so matches never calls contains with null. An empty string is
		// accepted and then matches every non-null value, since "abc".contains("") is true.
		super(propertyGetter);
		if (expectedValue == null) {
			throw new IllegalArgumentException("expectedValue is null");
		}
		m_expectedValue = expectedValue;
	}
	

	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context) {
		String actualValue = getPropertyValue(event);
		// A null property value never matches, whatever the expected value.
		return actualValue != null && actualValue.contains(m_expectedValue);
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
		return getPropertyName() + " contains \"" + m_expectedValue + "\"";
	}
	
}
