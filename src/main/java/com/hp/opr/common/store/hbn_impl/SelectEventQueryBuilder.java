package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.store.EventQueryBuilderForSelect;

import org.hibernate.Session;

/**
 * Selects the events that the built constraint names, as Event objects. The constraints
 * (EventHQLQueryConstraintImpl) name the event "i". Paging is set with withFirstResult and
 * withMaxResults; a paged list is detached from the session.
 */
public class SelectEventQueryBuilder extends AbstractEventQueryBuilder implements EventQueryBuilderForSelect {

    public SelectEventQueryBuilder(Session session) {
        super(session);
    }

    @Override
    protected String queryStart() {
        return "from Event i ";
    }

    @Override
    protected String queryEnd() {
        return "";
    }

    /**
     * Selects and changes nothing: the result is the number of events selected.
     */
    @Override
    public int execute() {
        return list().size();
    }

    @Override
    public EventQueryBuilderForSelect withMaxResults(int maxResults) {
        setMaxResults(maxResults);
        return this;
    }

    @Override
    public EventQueryBuilderForSelect withFirstResult(int firstResult) {
        setFirstResult(firstResult);
        return this;
    }
}
