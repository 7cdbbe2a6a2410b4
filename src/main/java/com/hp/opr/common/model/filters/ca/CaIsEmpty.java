/*
 * Matches an event whose custom attribute exists but has a null or "" value. The getter first
 * reports whether the property exists, then its value is read and tested, and accept passes this
 * filter to a FilterExtension visitor.
 */
package com.hp.opr.common.model.filters.ca;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>Matches an object's property in the node's root if the given property is empty</p>
 * 
 */
public class CaIsEmpty extends AbstractExtensibleFilter<String> {

	private static final long serialVersionUID = 6545124520034955574L;
	
	/**
	 * Constructor
	 * @param propertyGetter The property getter
	 */
	public CaIsEmpty(final PropertyGetter<String> propertyGetter) {
		super(propertyGetter);
	}
	

	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context) {
		boolean match = false;
		// Without this check an absent attribute would read as empty; here it gives false instead.
		if (getGetter().propertyExistsIn(event)) {
			final String actualValue = getPropertyValue(event);
			// Both null and "" count as empty; " " does not.
			match = StringUtils.isEmpty(actualValue);
		}
		return match;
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
		return getPropertyName() + " is empty";
	}
	
}
