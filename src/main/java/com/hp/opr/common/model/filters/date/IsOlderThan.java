/*
 * Matches an event whose Date property is more than a given number of milliseconds old. Age is the
 * FilterContext's current time minus the property's time. For non-null dates this is the exact
 * opposite of IsNotOlderThan, but a missing date fails both filters. The non-negative limit takes
 * part in equality and hash, together with the superclass state.
 */
package com.hp.opr.common.model.filters.date;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.Assertions;

import java.util.Date;

public class IsOlderThan extends AbstractExtensibleFilter<Date> {

    private static final long serialVersionUID = 6545124520034955574L;
    private final long m_timemillies;

    public IsOlderThan(PropertyGetter<Date> getter, long timemillies) {
        super(getter);
        // A negative limit is rejected when the filter is built.
        m_timemillies = Assertions.notNegative(timemillies, "timemillies cannot be negative");
    }

    @Override
    public void accept(FilterExtension extension) {
        extension.visit(this);
    }

    @Override
    public boolean matches(ReadOnlyEvent event, FilterContext context) {
        Date date = getPropertyValue(event);
        boolean result;
        if (date == null) {
            result = false;
        } else {
            long actualTime = date.getTime();
            long currentTime = context.getCurrentTimeMillies();
            // The boundary is excluded. With a limit of 60000, a current time of 1000000 and a
            // property time of 940000, the age is exactly 60000, so the event does not match. At a
            // property time of 939999 it does. Future dates never match.
            result = (currentTime - actualTime) > m_timemillies;
        }
        return result;
    }

    public long getTimemillies() {
        return m_timemillies;
    }

    @Override
    public String toString() {
        return getPropertyName() + " is older than " + m_timemillies + " milliseconds";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if ((o == null) || (getClass() != o.getClass()))
            return false;
        if (!super.equals(o))
            return false;

        IsOlderThan that = (IsOlderThan) o;

        if (m_timemillies != that.m_timemillies) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the high and low 32 bits of the long limit into an int, the same way Long.hashCode
        // does.
        result = 31 * result + (int) (m_timemillies ^ (m_timemillies >>> 32));
        return result;
    }
}
