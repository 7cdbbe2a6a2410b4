/*
 * An Operator with one operand, returned as a FilterExpression by getSubject.
 */
package com.hp.opr.common.model.filters.cfg;

public interface UnaryOperator extends Operator {

    FilterExpression getSubject();
}
