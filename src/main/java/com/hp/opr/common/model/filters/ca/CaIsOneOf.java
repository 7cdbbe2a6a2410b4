package com.hp.opr.common.model.filters.ca;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.Collection;

/**
 * <p>Matches if an object's property in the node's root equals any of the given expected values.</p>
 * 
 */
public class CaIsOneOf extends AbstractExtensibleFilter<String> {

	private static final long serialVersionUID = 6545124520034955574L;
	
	/**
	 * The expected values
	 */
	private final Collection<String> m_expectedValues;
	
	/**
	 * Constructor
	 * @param expectedValues the expected values
	 * @param propertyGetter The property getter
	 */
	public CaIsOneOf(final Collection<String> expectedValues, final PropertyGetter<String> propertyGetter) {
		super(propertyGetter);
		// The collection is stored as given, not copied, so later changes by the caller alter what
		// matches; getExpectedValues returns this same reference.
		m_expectedValues = expectedValues;
	}
	

	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context) {
		final String actualPropertyValue = getPropertyValue(event);
		// The property value is passed as is, even when null, so whether null matches depends on
		// the collection's contains.
		return m_expectedValues.contains(actualPropertyValue);
	}
	
	
	@Override
	public void accept(FilterExtension extension) {
		extension.visit(this);
	}
	
	/**
	 * 
	 * @return the expected values
	 */
	public Collection<String> getExpectedValues() {
		return m_expectedValues;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getPropertyName() + " is one of \"" + m_expectedValues + "\"";
	}
	
	
}
