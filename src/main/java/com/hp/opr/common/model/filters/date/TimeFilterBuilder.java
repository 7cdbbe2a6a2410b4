/*
 * Fluent entry point for time filters on a single Date property. It holds the property getter and
 * gives it to each filter it builds. isBetween returns a BetweenTimeBuilder that is completed with
 * and(...). String dates in both builders go through the static parseDate.
 */
package com.hp.opr.common.model.filters.date;

import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.PropertyGetter;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFilterBuilder {

    private final PropertyGetter<Date> m_getter;

    public TimeFilterBuilder(PropertyGetter<Date> getter) {
        // Each filter built here reuses this getter, so a null getter is rejected up front.
        if (getter == null) {
            throw new IllegalArgumentException("getter is null");
        }
        m_getter = getter;
    }

    public ExtensibleFilter isBefore(Date date) {
        return new DateIsBefore(m_getter, date);
    }

    public ExtensibleFilter isAfter(Date date) {
        return new DateIsAfter(m_getter, date);
    }

    /**
     * The timespan is in milliseconds; a negative value is rejected by the filter's constructor.
     */
    public Filter isOlderThan(long timespan) {
        return new IsOlderThan(m_getter, timespan);
    }

    public Filter isNotOlderThan(long timespan) {
        return new IsNotOlderThan(m_getter, timespan);
    }

    public BetweenTimeBuilder isBetween(Date start) {
        return new BetweenTimeBuilder(m_getter, start);
    }

    public BetweenTimeBuilder isBetween(String start) {
        final Date date = parseDate(start);
        return isBetween(date);
    }

    /**
     * A new SimpleDateFormat is created for each call because that class keeps mutable parse
     * state. Text that does not parse from the start returns null, and text after a complete match
     * is ignored.
     */
    public static Date parseDate(String start) {
        ParsePosition position = new ParsePosition(0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
        return format.parse(start, position);
    }

}
