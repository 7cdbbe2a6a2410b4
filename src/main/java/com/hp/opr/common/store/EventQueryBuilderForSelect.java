package com.hp.opr.common.store;

import com.hp.opr.common.model.Event;

import java.util.List;

/**
 * Specialization of the query builder for selects.
 */
public interface EventQueryBuilderForSelect extends EventQueryBuilder {
    /**
     * Executes a query assuming a constraint was defined and returns the resulting list of events.
     *
     * @return The list of resulting events
     */
    public List<Event> list();

    /**
     * Defines the maximum number of results retrieved
     */
    public EventQueryBuilderForSelect withMaxResults(int maxResults);

    /**
     * Defines the first result retrieved
     */
    public EventQueryBuilderForSelect withFirstResult(int firstResult);
}
