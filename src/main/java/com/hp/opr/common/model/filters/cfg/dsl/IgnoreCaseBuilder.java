package com.hp.opr.common.model.filters.cfg.dsl;

/**
 * The capability of declaring that the expression should be case insensitive.
 * 
 */
public interface IgnoreCaseBuilder extends ExpressionBuilder {
    /**
     * Sets the expression as case insensitive when building its operators.
     * 
     * @return the builder of the expression with the case insensitive flag set
     */
    ExpressionBuilder ignoreCase();
}
