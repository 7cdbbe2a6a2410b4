package com.hp.opr.common.model.filters.ca;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.StringUtil;

import java.util.Arrays;
import java.util.Collection;

/**
 * <p>Matches if an object's property in the node's root equals any of the given expected values. Match is case-insensitive.</p>
 * 
 */
public class CaIsOneOfIgnoreCase extends AbstractExtensibleFilter<String> {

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
	public CaIsOneOfIgnoreCase(final Collection<String> expectedValues, final PropertyGetter<String> propertyGetter) {
		super(propertyGetter);
		// The collection is stored as given, not copied, so later changes by the caller alter what
		// matches.
		m_expectedValues = expectedValues;
	}
	
	/**
	 * Constructor
	 * @param propertyGetter The property getter
	 * @param expectedValues the expected values
	 */
	public CaIsOneOfIgnoreCase(final PropertyGetter<String> propertyGetter, final String... expectedValues) {
		// Arrays.asList gives a fixed-size view backed by the caller's array, so writes to that
		// array change the expected values.
		this(Arrays.asList(expectedValues), propertyGetter);
	}
	

	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context) {
		String actualValue = getPropertyValue(event);
		// The argument order is the reverse of CaContainsIgnoreCase: here the collection is
		// searched for the property value, with null handling left to StringUtil.
		return StringUtil.containsIgnoreCase(m_expectedValues, actualValue);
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
		return getPropertyName() + " is one of \"" + m_expectedValues + "\" (ignoring case)";
	}
	
	
}
