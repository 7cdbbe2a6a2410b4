/*
 * Matches events whose number property is strictly below an int, storing that operand directly
 * rather than in a NumberFilterSetting.
 */
package com.hp.opr.common.model.filters.number;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

public class NumberIsSmallerThan extends AbstractExtensibleFilter<Number> {

    private static final long serialVersionUID = 6545124520034955574L;

    private final int m_argument;

    public NumberIsSmallerThan(PropertyGetter<Number> getter, int argument) {
        super(getter);
        this.m_argument = argument;
    }

    @Override
    public boolean matches(ReadOnlyEvent event, FilterContext context) {
        Number actualPropertyValue = getPropertyValue(event);
        // A null value never matches. intValue truncates toward zero, so -0.5 against 0 compares 0
        // < 0 and fails, and 4.9 against 5 compares 4 < 5 and passes.
        return actualPropertyValue != null && actualPropertyValue.intValue() < m_argument;
    }

    @Override
    public void accept(FilterExtension extension) {
        // Passes its own static type, so the visit overload for this class is chosen.
        extension.visit(this);
    }

    public int getArgument() {
        return m_argument;
    }

    @Override
    public String toString() {
        return getPropertyName() + " is smaller than " + m_argument;
    }

}
