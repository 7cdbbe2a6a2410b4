package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.CaseInsensitiveString;

/**
 * PropertyGetter designed to provide easy access to an event's custom attribute
 * 
 */
public class CustomAttributeGetter implements PropertyGetter<String> {

	private final CaseInsensitiveString m_cmaName;
	
	/**
	 * Create a new CustomAttributeGetter for the custom attribute name
	 * 
	 * @param cmaName
	 */
	public CustomAttributeGetter(String cmaName) {
		// Wrapped once here, so every lookup uses the same CaseInsensitiveString instead of the
		// raw name.
		m_cmaName = new CaseInsensitiveString(cmaName);
	}
	
	@Override
	public String getPropertyValue(final Object event) {
		// The argument must be a ReadOnlyEvent. Anything else throws ClassCastException, and null
		// throws NullPointerException.
		return ((ReadOnlyEvent) event).getCustomAttribute(m_cmaName);
	}

	@Override
	public String getPropertyName() {
		return m_cmaName.toString();
	}
	
	@Override
	public boolean propertyExistsIn(final Object event) {
        // A null event reports the attribute as absent instead of failing.
        boolean propertyExists = false;
        if (event != null) {
            propertyExists = ((ReadOnlyEvent) event).hasCustomAttribute(m_cmaName);
        }
        return propertyExists;
    }
}
