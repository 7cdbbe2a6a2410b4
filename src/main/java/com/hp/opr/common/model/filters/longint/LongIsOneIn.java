package com.hp.opr.common.model.filters.longint;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.StringUtil;

/**
 * Represents filter which condition is equivalent for <code>long property value</code> is one of arguments
 * This class declaration is used in {@link LongFilterBuilder#isOneIn}, but it is not recommended to use it directly.
 * Use method mentioned above instead of creating objects of this class manually
 *
 * @see LongFilterBuilder
 * @see PropertyGetter
 */
public class LongIsOneIn extends AbstractExtensibleFilter<Long> {

    private static final long serialVersionUID = 6545124520034955574L;
    private final Long[] m_arguments;

    /**
     * Creates filter for specified property getter
     *
     * @param getter property getter supplies property that will be used
     * @param arguments long values which can be equivalent to the value of property
     * @see PropertyGetter
     * @see com.hp.opr.common.model.readonly.ReadOnlyEvent
     */
    public LongIsOneIn(PropertyGetter<Long> getter, Long... arguments) {
        super(getter);
        m_arguments = arguments;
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
        // A null property never matches, even when the arguments are empty.
        Number value = getPropertyValue(event);
        if (value == null) {
            return false;
        }
        // Compares numerically, so an Integer 5 matches 5L like in the other long filters. With no
        // arguments, nothing matches.
        for (long argument : m_arguments) {
            if (value.longValue() == argument) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void accept(FilterExtension extension) {
        extension.visit(this);
    }

    /**
     * Returns the same array that matches() iterates over, so changing its elements changes which
     * events the filter accepts.
     */
    public Long[] getArguments() {
        return m_arguments;
    }

    @Override
    public String toString() {
        return  getPropertyName() + " is one in " + StringUtil.asString(m_arguments);
    }
}
