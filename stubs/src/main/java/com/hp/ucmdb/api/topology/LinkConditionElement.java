// Stands in for the CMDB Java client API (com.hp.ucmdb.api): one term of a link condition, a link
// of the node with the number of such links (min to max, -1 unbounded) a CI must have.
package com.hp.ucmdb.api.topology;

public class LinkConditionElement
{
	private final QueryLink<?> m_link;
	private final int m_min;
	private final int m_max;

	LinkConditionElement(QueryLink<?> link, int min, int max)
	{
		m_link = link;
		m_min = min;
		m_max = max;
	}

	QueryLink<?> getLink()
	{
		return m_link;
	}

	boolean accepts(int count)
	{
		return QueryLink.within(count, m_min, m_max);
	}
}
