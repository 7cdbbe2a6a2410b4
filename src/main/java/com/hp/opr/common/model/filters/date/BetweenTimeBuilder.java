/*
 * Second step of a fluent between-filter build. It holds the property getter and a non-null start
 * date, and either form of and(...) supplies the end date to produce a DateIsBetween.
 */
package com.hp.opr.common.model.filters.date;

import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.util.Assertions;

import java.util.Date;

public class BetweenTimeBuilder {

    private final PropertyGetter<Date> m_getter;
    private final Date                 m_start;

    public BetweenTimeBuilder(PropertyGetter<Date> getter, Date start) {
        m_getter = Assertions.notNull(getter, "getter cannot be null!");
        m_start = Assertions.notNull(start, "start date cannot be null!");
    }

    public ExtensibleFilter and(String end) {
        // The text is parsed with the pattern yyyy.MM.dd-HH:mm:ss; text that does not parse gives
        // null, and the DateIsBetween constructor then throws IllegalArgumentException.
        return and(TimeFilterBuilder.parseDate(end));
    }

    public ExtensibleFilter and(Date end) {
        return new DateIsBetween(m_getter, m_start, end);
    }

}
