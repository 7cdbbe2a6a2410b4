/*
 * Lists the event conditions that can start or continue a query. Each returns the chained type, so
 * the caller may then add and() or run the query. In the shown implementations, each call appends
 * one predicate to a shared builder.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Severity;

import java.util.Date;

public interface EventQueryConstraint {
    public EventQueryConstraintWithOpAndExecute lifecycleStateIsNot(LifecycleState state);

    public EventQueryConstraintWithOpAndExecute lifecycleStateIs(LifecycleState state);

    /**
     * In both shown implementations the bounds are strict, while dateReceivedIsNotBetween is their
     * inclusive complement.
     */
    public EventQueryConstraintWithOpAndExecute dateReceivedIsBetween(Date start, Date end);

    public EventQueryConstraintWithOpAndExecute dateReceivedIsNotBetween(Date start, Date end);

    public EventQueryConstraintWithOpAndExecute dateReceivedIsBefore(Date before);

    public EventQueryConstraintWithOpAndExecute dateReceivedIsAfter(Date after);

    public EventQueryConstraintWithOpAndExecute severityIs(Severity severity);

    public EventQueryConstraintWithOpAndExecute severityIsNot(Severity severity);
}
