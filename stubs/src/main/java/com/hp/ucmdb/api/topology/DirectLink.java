// Stands in for the CMDB Java client API (com.hp.ucmdb.api): a query link matched by one relation
// from the source CI to the target CI.
package com.hp.ucmdb.api.topology;

public class DirectLink extends QueryLink<DirectLink>
{
	private String m_linkType;

	DirectLink(QueryNode source, QueryNode target)
	{
		super(source, target);
	}

	/**
	 * Relations of this class or a subclass match; without a type, any relation does.
	 */
	public DirectLink ofType(String linkType)
	{
		m_linkType = linkType;
		return this;
	}

	public DirectLink withLinkOfType(String linkType)
	{
		return ofType(linkType);
	}

	/**
	 * The least number of such relations a CI of the source node must have.
	 */
	public DirectLink atLeast(int min)
	{
		return withSourceCardinality(min, -1);
	}

	String getLinkType()
	{
		return m_linkType;
	}
}
