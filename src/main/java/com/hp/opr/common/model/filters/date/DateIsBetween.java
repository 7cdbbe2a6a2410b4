/*
 * Matches an event whose Date property lies in a range whose start and end are both included. When
 * start and end are the same instant, the property value is truncated to whole seconds before it
 * is compared. Missing property values never match. Both bounds are required at construction and
 * exposed for visitors, which are dispatched through accept. Equality and hash cover the
 * superclass state plus both bounds.
 */
package com.hp.opr.common.model.filters.date;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class DateIsBetween extends AbstractExtensibleFilter<Date> {

    private static final long serialVersionUID = 6545124520034955574L;
    private final Date m_start;
    private final Date m_end;

    public DateIsBetween(PropertyGetter<Date> getter, Date start, Date end) {
        super(getter);

        // Both bounds must be present because matches dereferences them without checks.
        if ((start == null) || (end == null)) {
            throw new IllegalArgumentException("start and/or end are null");
        }

        m_start = start;
        m_end = end;
    }

    @Override
    public boolean matches(ReadOnlyEvent event, FilterContext context) {

        Date propertyValue = getPropertyValue(event);

        boolean matches;

        if (propertyValue != null) {

            // Distinct bounds use an inclusive range test. If start is later than end, no value is
            // strictly between them, so only a value equal to one of the bounds matches.
            if (!m_start.equals(m_end)) {

                boolean propertyValueisBetween = propertyValue.after(m_start) && propertyValue.before(m_end);
                // Date.equals compares milliseconds, so a value matches a bound only at the exact
                // millisecond.
                boolean propertyValueEquals = propertyValue.equals(m_start) || propertyValue.equals(m_end);

                matches = propertyValueisBetween || propertyValueEquals;

            } else {

                // Drops milliseconds from the value. For example, with start and end both
                // 10:00:00.000, a value of 10:00:00.750 truncates to 10:00:00.000 and matches.
                Date isTruncateDate = DateUtils.truncate(propertyValue, Calendar.SECOND);

                matches = m_start.equals(isTruncateDate);

            }

        } else {

            matches = false;

        }

        return matches;

    }

    public Date getStartDate() {
        return m_start;

    }

    public Date getEndDate() {
        return m_end;
    }

    @Override
    public void accept(FilterExtension extension) {
        extension.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if ((o == null) || (getClass() != o.getClass()))
            return false;
        if (!super.equals(o))
            return false;

        DateIsBetween that = (DateIsBetween) o;

        if (m_start != null ? !m_start.equals(that.m_start) : that.m_start != null) {
            return false;
        }
        if (m_end != null ? !m_end.equals(that.m_end) : that.m_end != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + ((m_start != null) ? m_start.hashCode() : 0);
        result = 31 * result + ((m_end != null) ? m_end.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Bounds are printed with Date.toString.
        return getPropertyName() + " is between " + m_start + " and " + m_end;
    }
}
