package com.hp.opr.common.model.filters.cfg;

/**
 * The Operator interface marks any operator that is valid within a filter expression.
 * There are two different types of operators - the binary operators like and, or, etc., and the unary
 * operator negate (not). Besides those there is the bracket operator that does not really
 * perform an operation on statements but is used to influence the order of operation to be performed
 * by the other operators.
 */
public interface Operator extends FilterExpression {
}
