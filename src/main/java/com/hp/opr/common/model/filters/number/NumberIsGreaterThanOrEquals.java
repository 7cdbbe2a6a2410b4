/*
 * Matches events whose number property is at least an int, keeping the relation in an active
 * GREATER_THAN_OR_EQUALS setting.
 */
package com.hp.opr.common.model.filters.number;

import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

public class NumberIsGreaterThanOrEquals extends NumberFilter {

    private static final long serialVersionUID = 6545124520034955574L;

    public NumberIsGreaterThanOrEquals(int expectedValue, PropertyGetter<Number> getter) {
        super(new NumberFilterSetting(NumberFilterType.GREATER_THAN_OR_EQUALS, expectedValue, true), getter);
    }

    @Override
    public boolean matches(ReadOnlyEvent event, FilterContext context) {
        Number actualPropertyValue = getPropertyValue(event);
        // A null value never matches. Truncation by intValue means 4.9 against an expected 5
        // compares 4 >= 5 and fails, while 5.9 passes.
        return actualPropertyValue != null && actualPropertyValue.intValue() >= getExpectedValue();
    }

    @Override
    public void accept(FilterExtension extension) {
        // Passes its own static type, so the visit overload for this class is chosen.
        extension.visit(this);
    }

    @Override
    public String toString() {
        return getPropertyName() + " is greater than or equals " + getExpectedValue();
    }
}
