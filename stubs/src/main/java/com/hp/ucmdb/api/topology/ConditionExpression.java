// Stands in for the CMDB Java client API (com.hp.ucmdb.api): a condition made of elements joined
// with "or".
package com.hp.ucmdb.api.topology;

import java.util.function.Predicate;

public class ConditionExpression<E, O>
{
	private final E m_element;
	private final ConditionExpression<E, O> m_left;
	private final ConditionExpression<E, O> m_right;

	ConditionExpression(E element)
	{
		this(element, null, null);
	}

	ConditionExpression(ConditionExpression<E, O> copy)
	{
		this(copy.m_element, copy.m_left, copy.m_right);
	}

	private ConditionExpression(E element, ConditionExpression<E, O> left, ConditionExpression<E, O> right)
	{
		m_element = element;
		m_left = left;
		m_right = right;
	}

	public ConditionExpression<E, O> or(ConditionExpression<E, O> other)
	{
		return new ConditionExpression<E, O>(null, this, other);
	}

	boolean evaluate(Predicate<E> test)
	{
		if (m_element != null)
		{
			return test.test(m_element);
		}
		return m_left.evaluate(test) || m_right.evaluate(test);
	}
}
