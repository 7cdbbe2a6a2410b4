/*
 * Matches events whose number property equals any of a list of ints. It compares as double rather
 * than truncating to int.
 */
package com.hp.opr.common.model.filters.number;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.StringUtil;

public class NumberIsOneIn extends AbstractExtensibleFilter<Number> {

    private static final long serialVersionUID = 6545124520034955574L;

    private final Integer[] m_arguments;

    public NumberIsOneIn(PropertyGetter<Number> getter, Integer... arguments) {
        super(getter);
        // Stores the varargs array itself, and getArguments returns that same array, so any change
        // to it alters what matches.
        this.m_arguments = arguments;
    }

    @Override
    public boolean matches(ReadOnlyEvent event, FilterContext context) {
        Number value = getPropertyValue(event);
        // A missing property never matches.
        if (value == null) {
            return false;
        }
        // Each element is unboxed to int, so every element must be non-null. An empty list never
        // matches. Because doubleValue is compared, 5.5 does not match 5, though a truncating
        // filter would treat it as 5.
        for (int argument : m_arguments) {
            // Compares numerically, so a Long 5 or Double 5.0 matches 5 like in the other number filters.
            if (value.doubleValue() == argument) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void accept(FilterExtension extension) {
        // Passes its own static type, so the visit overload for this class is chosen.
        extension.visit(this);
    }

    public Integer[] getArguments() {
        return m_arguments;
    }

    @Override
    public String toString() {
        return getPropertyName() + " is one in " + StringUtil.asString(m_arguments);
    }
}
