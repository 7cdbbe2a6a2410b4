/*
 * Matches an event when its string property is null or has length zero, using StringUtils.isEmpty.
 * Whitespace such as " " does not count as empty.
 */
package com.hp.opr.common.model.filters.string;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * Check if the property is null or empty.
 */
public class StringIsEmpty extends AbstractExtensibleFilter<String> {

    private static final long serialVersionUID = 6545124520034955574L;

    public StringIsEmpty(final PropertyGetter<String> propertyGetter) {
        super(propertyGetter);
    }

    @Override
    public boolean matches(final ReadOnlyEvent event, final FilterContext context) {
        final String actualValue = getPropertyValue(event);
        return StringUtils.isEmpty(actualValue);
    }

    /**
     * Visitors are dispatched on the concrete type, so an extension can tell an emptiness check
     * apart from the other string filters.
     */
    @Override
    public void accept(final FilterExtension extension) {
        extension.visit(this);
    }

    @Override
    public String toString() {
        return getPropertyName() + " is empty";
    }
}
