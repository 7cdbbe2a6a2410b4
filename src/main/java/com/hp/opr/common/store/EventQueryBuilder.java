package com.hp.opr.common.store;

import com.hp.opr.common.store.hbn_impl.EventQueryConstraint;

/**
 * Defines the terminal operations of a query.
 */
public interface EventQueryBuilder {

    /**
     * Returns a specifier to define the predicate to use for the query.
     */
    public EventQueryConstraint where();

    /**
     * Executes a query assuming a constraint was defined.
     */
    public int execute() throws Exception;
}
