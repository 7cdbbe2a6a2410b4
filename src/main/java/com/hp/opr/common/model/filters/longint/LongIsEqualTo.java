package com.hp.opr.common.model.filters.longint;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

/**
 * Represents filter which condition is equivalent for <code>long property value == argument</code>
 * This class declaration is used in {@link LongFilterBuilder#isEqualTo}, but it is not recommended to use it directly.
 * Use method mentioned above instead of creating objects of this class manually
 *
 * @see LongFilterBuilder
 * @see PropertyGetter
 */
public class LongIsEqualTo extends AbstractExtensibleFilter<Long> {

    private static final long serialVersionUID = 6545124520034955574L;
    /**
     * A primitive, so the argument itself can never be null. Only the property side can be
     * missing.
     */
    private final long m_argument;

    /**
     * Creates filter for specified property getter
     *
     * @param getter property getter supplies property that will be used
     * @param argument long to be compared with the value of property
     * @see PropertyGetter
     * @see com.hp.opr.common.model.readonly.ReadOnlyEvent
     */
    public LongIsEqualTo(PropertyGetter<Long> getter, long argument) {
        super(getter);
        m_argument = argument;
    }

    /**
     * Applies filter to an event
     *
     * @param event   event to apply filter to
     * @param context context objects. This parameter can be null.
     * @return true if event passed filter and false otherwise
     */
    @Override
    public boolean matches(ReadOnlyEvent event, FilterContext context) {
        Number actualPropertyValue = getPropertyValue(event);
        // A null property never matches. The value is compared through longValue(), so any Number
        // works, but a fractional one is truncated first, e.g. 7.9 compares as 7.
        return actualPropertyValue != null && actualPropertyValue.longValue() == m_argument;
    }

    public long getArgument() {
        return m_argument;
    }


    @Override
    public void accept(FilterExtension extension) {
        extension.visit(this);
    }

    @Override
    public String toString() {
        return getPropertyName() + " is equal to " + m_argument;
    }
}
