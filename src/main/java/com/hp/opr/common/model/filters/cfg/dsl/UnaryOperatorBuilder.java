/*
 * Single-method contract: implementers produce a FilterExpression through buildOperator().
 */
package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.FilterExpression;

public interface UnaryOperatorBuilder
{
    FilterExpression buildOperator();
}
