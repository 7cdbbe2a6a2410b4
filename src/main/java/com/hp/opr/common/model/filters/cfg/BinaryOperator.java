/*
 * Operator exposing its two operand expressions as left and right.
 */
package com.hp.opr.common.model.filters.cfg;

public interface BinaryOperator extends Operator {
    public FilterExpression getLeft();
    public FilterExpression getRight();
}
