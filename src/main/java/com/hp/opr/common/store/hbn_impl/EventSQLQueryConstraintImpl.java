/*
 * Builds a native SQL filter for event queries with the same chaining as the HQL version.
 * Predicates name the columns of the alias "e". Enums are bound as their toString() text, and
 * dates are bound with UtcTimestampType.TIMESTAMP. Parameter names and bound rules match the HQL
 * version, so the same chain of calls gives the same filter in either form. For a null state or
 * severity, toString() throws NullPointerException after the predicate has already been appended
 * to the builder.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.UtcTimestampType;

import java.util.Date;
import java.util.List;

/**
 * Native SQL query constraints with named parameters
 */
public final class EventSQLQueryConstraintImpl implements EventQueryConstraintWithOpAndExecute {

    private final AbstractEventQueryBuilder m_queryBuilder;

    public EventSQLQueryConstraintImpl(AbstractEventQueryBuilder queryBuilder) {
        m_queryBuilder = queryBuilder;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute lifecycleStateIsNot(LifecycleState state) {
        m_queryBuilder.appendToQuery("e.STATE <> :_lifecycleStateIsNot");
        // Bound as text because the native query compares against the STATE column directly.
        m_queryBuilder.addParameter("_lifecycleStateIsNot", state.toString(), null);
        return this;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute lifecycleStateIs(LifecycleState state) {
        m_queryBuilder.appendToQuery("e.STATE = :_lifecycleStateIs");
        m_queryBuilder.addParameter("_lifecycleStateIs", state.toString(), null);
        return this;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute dateReceivedIsBetween(Date start, Date end) {
        // Strict bounds: with start 10:00 and end 11:00, an event received at exactly 10:00 is
        // excluded.
        m_queryBuilder.appendToQuery("e.TIME_RECEIVED < :_end and e.TIME_RECEIVED > :_start");
        // The date is bound with the UTC timestamp type, whereas the HQL variant passes no type.
        m_queryBuilder.addParameter("_end", end, UtcTimestampType.TIMESTAMP);
        m_queryBuilder.addParameter("_start", start, UtcTimestampType.TIMESTAMP);
        return this;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute dateReceivedIsNotBetween(Date start, Date end) {
        // The inclusive complement of the between condition, wrapped in parentheses so the "or"
        // stays local when joined with " and ".
        m_queryBuilder.appendToQuery("(e.TIME_RECEIVED >= :_endIsNotIn or e.TIME_RECEIVED <= :_startIsNotIn)");
        m_queryBuilder.addParameter("_endIsNotIn", end, UtcTimestampType.TIMESTAMP);
        m_queryBuilder.addParameter("_startIsNotIn", start, UtcTimestampType.TIMESTAMP);
        return this;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute dateReceivedIsBefore(Date before) {
        m_queryBuilder.appendToQuery("e.TIME_RECEIVED < :_before");
        m_queryBuilder.addParameter("_before", before, UtcTimestampType.TIMESTAMP);
        return this;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute dateReceivedIsAfter(Date after) {
        m_queryBuilder.appendToQuery("e.TIME_RECEIVED > :_after");
        m_queryBuilder.addParameter("_after", after, UtcTimestampType.TIMESTAMP);
        return this;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute severityIs(Severity severity) {
        m_queryBuilder.appendToQuery("e.SEVERITY = :_severity");
        // Bound as the enum's text for comparison with the SEVERITY column.
        m_queryBuilder.addParameter("_severity", severity.toString(), null);
        return this;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute severityIsNot(Severity severity) {
        m_queryBuilder.appendToQuery("e.SEVERITY <> :_severityIsNot");
        m_queryBuilder.addParameter("_severityIsNot", severity.toString(), null);
        return this;
    }

    @Override
    public EventSQLQueryConstraintImpl and() {
        // Supplies the spaces that the predicates lack; it belongs only between two condition
        // calls.
        m_queryBuilder.appendToQuery(" and ");
        return this;
    }

    @Override
    public int execute() throws Exception {
        // The builder runs the accumulated SQL; this object adds nothing at execution time.
        return m_queryBuilder.execute();
    }

    @Override
    public List<Event> list() {
        return m_queryBuilder.list();
    }

    @Override
    public void executeAsScrollableResult(AbstractEventQueryBuilder.ScrollableResultCallBack callback) {
        m_queryBuilder.executeAsScrollableResult(callback);
    }
}
