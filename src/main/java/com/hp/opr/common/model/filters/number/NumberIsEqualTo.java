/*
 * Matches events whose number property equals a fixed int, keeping the relation in an active
 * EQUALS setting.
 */
package com.hp.opr.common.model.filters.number;

import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

public class NumberIsEqualTo extends NumberFilter {

    private static final long serialVersionUID = 6545124520034955574L;

    public NumberIsEqualTo(int expectedValue, PropertyGetter<Number> getter) {
        // The setting is always created active with type EQUALS.
        super(new NumberFilterSetting(NumberFilterType.EQUALS, expectedValue, true), getter);
    }

    @Override
    public boolean matches(ReadOnlyEvent event, FilterContext context) {
        Number actualPropertyValue = getPropertyValue(event);
        // A missing property never matches. intValue truncates, so a Double 5.9 becomes 5 and
        // matches an expected value of 5.
        return actualPropertyValue != null && actualPropertyValue.intValue() == getExpectedValue();
    }

    @Override
    public void accept(FilterExtension extension) {
        // Passes its own static type, so the FilterExtension visit overload for this class is
        // chosen.
        extension.visit(this);
    }

    @Override
    public String toString() {
        return getPropertyName() + " is equals to " + getExpectedValue();
    }
}
