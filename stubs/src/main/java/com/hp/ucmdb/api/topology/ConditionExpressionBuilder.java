// Stands in for the CMDB Java client API (com.hp.ucmdb.api): a condition expression that further
// terms are joined to.
package com.hp.ucmdb.api.topology;

public class ConditionExpressionBuilder<E, O> extends ConditionExpression<E, O>
{
	ConditionExpressionBuilder(E element)
	{
		super(element);
	}

	ConditionExpressionBuilder(ConditionExpression<E, O> expression)
	{
		super(expression);
	}
}
