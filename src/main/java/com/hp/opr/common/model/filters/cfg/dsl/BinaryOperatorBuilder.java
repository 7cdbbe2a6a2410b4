/*
 * Single-method contract that builds a FilterExpression from one supplied operand.
 */
package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.FilterExpression;

public interface BinaryOperatorBuilder {
  FilterExpression buildOperator(FilterExpression operand);
}
