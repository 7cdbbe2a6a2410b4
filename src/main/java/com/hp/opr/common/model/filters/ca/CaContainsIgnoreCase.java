package com.hp.opr.common.model.filters.ca;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.StringUtil;

/**
 * <p>Matches an object's property in the node's root if it contains the given expected value (ignoring case).</p> 
 * 
 */
public class CaContainsIgnoreCase extends AbstractExtensibleFilter<String> {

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
	public CaContainsIgnoreCase(final String expectedValue, final PropertyGetter<String> propertyGetter) {
		super(propertyGetter);
		// Null is rejected here; an empty expected value is allowed.
		if (expectedValue == null) {
			throw new IllegalArgumentException("expectedValue is null");
		}
		m_expectedValue = expectedValue;
	}
	

	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context) {
		String actualValue = getPropertyValue(event);
		// The property value is passed through even when null, and null handling of either
		// argument is left to StringUtil.containsIgnoreCase.
		return StringUtil.containsIgnoreCase(actualValue, m_expectedValue);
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
		return getPropertyName() + " contains \"" + m_expectedValue + "\" (ignoring case)";
	}
	
}
