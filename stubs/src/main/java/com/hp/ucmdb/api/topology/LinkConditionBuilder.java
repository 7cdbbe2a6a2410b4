// Stands in for the CMDB Java client API (com.hp.ucmdb.api): makes the link condition terms of a
// query node.
package com.hp.ucmdb.api.topology;

public class LinkConditionBuilder
{
	private final QueryNode m_node;

	LinkConditionBuilder(QueryNode node)
	{
		m_node = node;
	}

	/**
	 * A CI of the node must have min to max (-1: any number) partners over the link, which must be
	 * one of the node's links.
	 */
	public ConditionExpressionBuilder<LinkConditionElement, LinkConditionOperand> link(QueryLink<?> link, int min, int max)
	{
		if (!m_node.getQueryLinks().contains(link))
		{
			throw new IllegalArgumentException("the link does not belong to node " + m_node.getName());
		}
		return new ConditionExpressionBuilder<LinkConditionElement, LinkConditionOperand>(new LinkConditionElement(link, min, max));
	}

	public ConditionExpressionBuilder<LinkConditionElement, LinkConditionOperand> use(ConditionExpression<LinkConditionElement, LinkConditionOperand> expression)
	{
		return new ConditionExpressionBuilder<LinkConditionElement, LinkConditionOperand>(expression);
	}
}
