package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.FilterExpression;

/**
 * Builder used in operator argument construction.
 */
public interface ExpressionBuilder {
    /**
     * Each call may return a new expression; the builders in this package create theirs only here.
     */
    FilterExpression build();
}
