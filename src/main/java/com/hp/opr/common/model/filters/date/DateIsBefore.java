/*
 * Matches an event whose Date property, read through the inherited getter, falls strictly before a
 * fixed non-null instant. An event without the property never matches. Visitors are dispatched
 * through accept. Equality and hash combine the superclass state with the comparison date, so
 * filters on the same property and instant compare equal.
 */
package com.hp.opr.common.model.filters.date;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.Assertions;

import java.util.Date;

public class DateIsBefore extends AbstractExtensibleFilter<Date> {

    private static final long serialVersionUID = 6545124520034955574L;
    private final Date m_date;

    public DateIsBefore(PropertyGetter<Date> getter, Date date) {
        super(getter);
        // The comparison instant is required, so matches never compares against null.
        m_date = Assertions.notNull(date, "date cannot be null");
    }

    @Override
    public boolean matches(ReadOnlyEvent event, FilterContext context) {
        Date propertyValue = getPropertyValue(event);
        // The comparison is strict: a value equal to the instant does not match. For example, with
        // an instant of 10:00, 09:59:59 gives true and 10:00 gives false.
        return ((propertyValue != null) && propertyValue.before(m_date));
    }

    public Date getDate() {
        return m_date;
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

        DateIsBefore that = (DateIsBefore) o;

        if (m_date != null ? !m_date.equals(that.m_date) : that.m_date != null) {
            return false;
        }
        if (m_date != null ? !m_date.equals(that.m_date) : that.m_date != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the date's hash into the superclass hash with the 31 multiplier, matching the
        // fields equals compares.
        result = 31 * result + ((m_date != null) ? m_date.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return getPropertyName() + " is before " + m_date;
    }
}
