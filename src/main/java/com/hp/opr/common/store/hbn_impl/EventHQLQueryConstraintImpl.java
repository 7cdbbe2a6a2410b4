/*
 * Builds an HQL filter for event queries by chaining calls. Each condition method appends one
 * predicate on the alias "i" to the shared AbstractEventQueryBuilder and registers that
 * predicate's named parameter. It then returns itself, so the caller can add and(), then another
 * condition, and end with execute(), list() or executeAsScrollableResult(), all of which hand off
 * to the builder. All query text and parameters live in the builder; this object keeps only a
 * reference to it. Each method uses a fixed parameter name, so calling the same condition twice in
 * one chain registers that name twice.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Severity;

import java.util.Date;
import java.util.List;

/**
 * Hibernate HQL query constraints with named parameters
 */
public final class EventHQLQueryConstraintImpl implements EventQueryConstraintWithOpAndExecute {

    private final AbstractEventQueryBuilder m_queryBuilder;

    public EventHQLQueryConstraintImpl(AbstractEventQueryBuilder queryBuilder) {
        m_queryBuilder = queryBuilder;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute lifecycleStateIsNot(LifecycleState state) {
        m_queryBuilder.appendToQuery("i.state <> :_lifecycleStateIsNot");
        // Parameters are passed with no explicit type (null), unlike the SQL variant, which
        // converts enums to text and tags dates as UTC timestamps.
        m_queryBuilder.addParameter("_lifecycleStateIsNot", state, null);
        return this;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute lifecycleStateIs(LifecycleState state) {
        m_queryBuilder.appendToQuery("i.state = :_lifecycleStateIs");
        m_queryBuilder.addParameter("_lifecycleStateIs", state, null);
        return this;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute dateReceivedIsBetween(Date start, Date end) {
        // Both bounds are strict: with start 10:00 and end 11:00, an event received at exactly
        // 10:00 or 11:00 is excluded.
        m_queryBuilder.appendToQuery("i.timeReceived < :_end and i.timeReceived > :_start");
        m_queryBuilder.addParameter("_end", end, null);
        m_queryBuilder.addParameter("_start", start, null);
        return this;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute dateReceivedIsNotBetween(Date start, Date end) {
        // This is the exact complement of dateReceivedIsBetween: the bounds are inclusive here, so
        // an event at exactly 10:00 matches, and the parentheses keep the "or" from binding with
        // neighbouring "and" clauses.
        m_queryBuilder.appendToQuery("(i.timeReceived >= :_endIsNotIn or i.timeReceived <= :_startIsNotIn)");
        m_queryBuilder.addParameter("_endIsNotIn", end, null);
        m_queryBuilder.addParameter("_startIsNotIn", start, null);
        return this;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute dateReceivedIsBefore(Date before) {
        m_queryBuilder.appendToQuery("i.timeReceived < :_before");
        m_queryBuilder.addParameter("_before", before, null);
        return this;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute dateReceivedIsAfter(Date after) {
        m_queryBuilder.appendToQuery("i.timeReceived > :_after");
        m_queryBuilder.addParameter("_after", after, null);
        return this;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute severityIs(Severity severity) {
        m_queryBuilder.appendToQuery("i.severity = :_severity");
        m_queryBuilder.addParameter("_severity", severity, null);
        return this;
    }

    @Override
    public EventQueryConstraintWithOpAndExecute severityIsNot(Severity severity) {
        m_queryBuilder.appendToQuery("i.severity <> :_severityIsNot");
        m_queryBuilder.addParameter("_severityIsNot", severity, null);
        return this;
    }

    @Override
    public EventHQLQueryConstraintImpl and() {
        // Predicates carry no surrounding spaces, so this padded " and " is what separates two
        // conditions; it must sit between two condition calls, never first or last.
        m_queryBuilder.appendToQuery(" and ");
        return this;
    }

    @Override
    public int execute() throws Exception {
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
