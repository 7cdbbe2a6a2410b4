/*
 * Accumulates a Hibernate HQL string and its named parameters, then runs it. The constructor seeds
 * the buffer with the subclass's queryStart. where() adds the where keyword once and returns a
 * constraint object tied to this builder, which uses appendToQuery and addParameter to add text
 * and values. execute appends queryEnd and runs a bulk update. list and executeAsScrollableResult
 * run the buffer as it stands and return or stream Event objects, detaching them from the session
 * as noted below.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.Event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.type.Type;

public abstract class AbstractEventQueryBuilder implements com.hp.opr.common.store.EventQueryBuilder {

    /**
     * Guards the where keyword so it is written once; later where() calls only return a new
     * constraint object.
     */
    private boolean m_hasWhereClause;
    private final StringBuffer m_query;
    private final Map<String, Object> m_parameter;
    private final Map<String, Type> m_parameterTypes;
    private final Session m_session;
    private int m_firstResult = 0;
    /**
     * Zero means no paging: setFirstResult is applied only when this is above zero.
     */
    private int m_maxResults = 0;

    protected AbstractEventQueryBuilder(Session session) {
        m_session = session;
        m_query = new StringBuffer();
        m_parameter = new HashMap<String, Object>();
        m_parameterTypes = new HashMap<String, Type>();

        // queryStart runs from the superclass constructor, before a subclass's own field
        // initializers, so an implementation must not rely on its instance fields.
        m_query.append(queryStart());
    }

    protected abstract String queryStart();

    protected abstract String queryEnd();

    @Override
    public EventQueryConstraint where() {
        if (!m_hasWhereClause) {
            m_hasWhereClause = true;
            m_query.append(" where ");
        }

        return new EventHQLQueryConstraintImpl(this);
    }

    /**
     * A repeated name overwrites the earlier value; a null type is simply not recorded, leaving
     * any earlier type for that name in place.
     */
    protected void addParameter(String parameterName, Object parameterValue, Type parameterType) {
        m_parameter.put(parameterName, parameterValue);
        if (parameterType != null) {
            m_parameterTypes.put(parameterName, parameterType);
        }
    }

    protected void appendToQuery(String queryPart) {
        // Pads both sides with a space so consecutive fragments never fuse into one token.
        m_query.append(' ').append(queryPart).append(' ');
    }

    @Override
    public int execute() throws Exception {
        // queryEnd is appended only here, into the shared buffer; list and
        // executeAsScrollableResult do not add it.
        m_query.append(this.queryEnd());

        Query q = m_session.createQuery(m_query.toString());
        for (Map.Entry<String, Object> entry : m_parameter.entrySet()) {
            q.setParameter(entry.getKey(), entry.getValue());
        }

        // Returns the number of rows the bulk statement affected.
        return q.executeUpdate();
    }

    protected String getQueryString() {
        return m_query.toString();
    }

    protected Map<String, Object> getParameter() {
        return m_parameter;
    }

    protected Map<String, Type> getParameterTypes() {
        return m_parameterTypes;
    }

    protected void setFirstResult(int firstResult) {
        m_firstResult = firstResult;
    }

    protected void setMaxResults(int maxResult) {
        m_maxResults = maxResult;
    }

    public void executeAsScrollableResult(ScrollableResultCallBack callback) {
        Query q = m_session.createQuery(m_query.toString());
        for (Map.Entry<String, Object> entry : m_parameter.entrySet()) {
            q.setParameter(entry.getKey(), entry.getValue());
        }
        if (m_maxResults > 0) {
            q.setMaxResults(m_maxResults);
            q.setFirstResult(m_firstResult);
        }
        // Fetches rows from the database in blocks of 1000, loads entities read-only and bypasses
        // the query cache, which keeps large forward-only scans light.
        q.setFetchSize(1000);
        q.setReadOnly(true);
        q.setCacheable(false);

        ScrollableResults scroll = q.scroll(ScrollMode.FORWARD_ONLY);
        try {
            // Stops at the end of the results or as soon as the current thread is interrupted; the
            // interrupt status is left set for the caller.
            while (scroll.next() && !Thread.currentThread().isInterrupted()) {

                // The first column of each row must be an Event, or the cast fails. Each event is
                // evicted after the callback returns, so the session cache does not grow over a
                // long scan.
                Event e = (Event) scroll.get(0);

                callback.processResult(e);

                // Detach the processed event from the session.
                m_session.evict(e);
            }
        } finally {
            // Closes the database cursor even when the callback throws.
            scroll.close();
        }
    }

    public static interface ScrollableResultCallBack {

        void processResult(Event e);

    }

    public List<Event> list() {
        Query q = m_session.createQuery(m_query.toString());
        for (Map.Entry<String, Object> entry : m_parameter.entrySet()) {
            q.setParameter(entry.getKey(), entry.getValue());
        }
        // Only the paged branch evicts each loaded event; without a max result count the returned
        // events stay attached to the session.
        if (m_maxResults > 0) {
            q.setMaxResults(m_maxResults);
            q.setFirstResult(m_firstResult);

            List<Event> events = q.list();

            for (Event event : events) {

                // Detach the loaded event from the session.
                m_session.evict(event);
            }

            return events;
        }

        return q.list();
    }
}
