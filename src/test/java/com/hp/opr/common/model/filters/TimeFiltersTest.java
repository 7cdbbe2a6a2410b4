/*
 * Checks filtering by reception time: a date range from a legacy named configuration, an age limit
 * wrapped in a composite filter, and the Hibernate restrictions produced for both directions of an
 * age limit.
 */
package com.hp.opr.common.model.filters;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.filters.date.DateFilterSetting;
import com.hp.opr.common.model.filters.hql.FilterConverter;
import com.hp.opr.common.model.filters.logic.CompositeFilter;

import java.util.Date;
import java.util.UUID;

import org.hibernate.Criteria;
import org.hibernate.impl.CriteriaImpl;
import org.junit.jupiter.api.Test;

class TimeFiltersTest {

    /**
     * One hour in milliseconds, 60 × 60 × 1000.
     */
    private static final long HOUR = 3600000L;

    /**
     * The event is marked received the given number of milliseconds before now.
     */
    private static Event receivedAgo(long millis) {
        Event event = new Event(UUID.randomUUID());
        event.setTimeReceived(new Date(System.currentTimeMillis() - millis));
        event.setState(LifecycleState.OPEN);
        return event;
    }

    /** A date range of a named filter, an age in a composite, and the criteria of both ages. */
    @Test
    void eventsAreSelectedByWhenTheyWereReceived() {
        NamedFilterConfiguration named = new NamedFilterConfiguration("last two hours");
        long now = System.currentTimeMillis();
        // The range runs from two hours before now to now, so an event received one hour ago falls
        // inside and one received three hours ago outside.
        named.getDateFilters().put("timeReceived", new DateFilterSetting(true, new Date(now - 2 * HOUR), new Date(now)));
        CompositeFilter range = named.buildFilter();
        assertTrue(range.matches(receivedAgo(HOUR)));
        assertFalse(range.matches(receivedAgo(3 * HOUR)));

        // Cast because the composite filter and the converter are given an ExtensibleFilter.
        ExtensibleFilter young = (ExtensibleFilter) FilterBy.timeReceived().isNotOlderThan(HOUR);
        assertTrue(new CompositeFilter(young).matches(receivedAgo(1000)));
        assertFalse(new CompositeFilter(young).matches(receivedAgo(2 * HOUR)));

        Criteria criteria = new CriteriaImpl("Event", null);
        FilterConverter.basedOn(young).configure(criteria);
        FilterConverter.basedOn((ExtensibleFilter) FilterBy.timeReceived().isOlderThan(HOUR)).configure(criteria);
        // isNotOlderThan yields a >= bound on timeReceived and isOlderThan a < bound, in the order
        // they were added.
        assertTrue(criteria.toString().matches(".*timeReceived>=.*timeReceived<.*"), criteria.toString());
    }
}
