package com.hp.opr.common.model.filters.logic;

import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.Filter;

/**
 * Builder class for binary logical operations in filters
 */
public class LogicalOperatorBuilder {
    /**
     * Left operand for every operator built here. The builder never changes, so one builder can
     * produce several filters.
     */
    private final Filter m_filter;

    /**
     * Creates builder for specified filter
     *
     * @param filter source condition
     */
    public LogicalOperatorBuilder(Filter filter) {
        m_filter = filter;
    }

    /**
     * Creates filter whose result represents result after applying <code>AND</code> operation for conditions in builder and argument of this method
     *
     * @param filter another condition must be applied with <code>AND</code> operation
     * @return logical operation - result of applying <code>AND</code> operation between conditions
     */
    public ExtensibleFilter and(Filter filter) {
        // And rejects a null on either side with IllegalArgumentException, so a builder over null
        // fails here.
        return new And(m_filter, filter);
    }

    /**
     * Creates filter whose result represents result after applying <code>OR</code> operation for conditions in builder and argument of this method
     *
     * @param filter another condition must be applied with <code>OR</code> operation
     * @return logical operation - result of applying <code>OR</code> operation between conditions
     */
    public ExtensibleFilter or(Filter filter) {
        // This builder's filter is the left operand, so it is evaluated first and can
        // short-circuit the argument.
        return new Or(m_filter, filter);
    }
}
