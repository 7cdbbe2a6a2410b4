// Stands in for the CMDB Java client API (com.hp.ucmdb.api): a link of a query from a source node
// to a target node. By default each CI of either end must have at least one partner over it.
package com.hp.ucmdb.api.topology;

public abstract class QueryLink<T extends QueryLink<T>>
{
	private final QueryNode m_source;
	private final QueryNode m_target;
	private int m_sourceMin = 1;
	private int m_sourceMax = -1;
	private int m_targetMin = 1;
	private int m_targetMax = -1;

	protected QueryLink(QueryNode source, QueryNode target)
	{
		if (source == null || target == null || source.getDefinition() != target.getDefinition())
		{
			throw new IllegalArgumentException("a link needs two nodes of the same query definition");
		}
		m_source = source;
		m_target = target;
		source.addLink(this);
		target.addLink(this);
	}

	public QueryNode getSource()
	{
		return m_source;
	}

	public QueryNode getTarget()
	{
		return m_target;
	}

	/**
	 * Whether a CI of the node, having count partners over this link, meets the link's cardinality
	 * on that node's side.
	 */
	boolean accepts(QueryNode node, int count)
	{
		return node == m_source ? within(count, m_sourceMin, m_sourceMax) : within(count, m_targetMin, m_targetMax);
	}

	protected T withSourceCardinality(int min, int max)
	{
		m_sourceMin = min;
		m_sourceMax = max;
		return self();
	}

	protected T withTargetCardinalityOf(int min, int max)
	{
		m_targetMin = min;
		m_targetMax = max;
		return self();
	}

	@SuppressWarnings("unchecked")
	private T self()
	{
		return (T) this;
	}

	static boolean within(int count, int min, int max)
	{
		return count >= min && (max < 0 || count <= max);
	}
}
