package com.hp.opr.common.model.filters.ca;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

/**
 * <p>Matches an object's property in the node's root if it is like the given expected value. The match is case sensitive.</p>
 * 
 */
public class CaLike extends AbstractExtensibleFilter<String> {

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
	public CaLike(final String expectedValue, final PropertyGetter<String> propertyGetter) {
		super(propertyGetter);
		// Null is rejected; the value serves only the visitor and toString, since matches cannot
		// evaluate it.
		if (expectedValue == null) {
			throw new IllegalArgumentException("expectedValue is null");
		}
		m_expectedValue = expectedValue;
	}
	

	/**
	 * Every call throws, so this filter is usable only through accept, where a FilterExtension
	 * handles it.
	 */
	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context) {
		// in-memory evaluation is not supported for this filter
		throw new UnsupportedOperationException("method not implemented");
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
		return getPropertyName() + " like \"" + m_expectedValue + "\"";
	}
}
