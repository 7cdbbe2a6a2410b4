// Stands in for the CMDB Java client API (com.hp.ucmdb.api): a named query, a graph of nodes and
// the links between them.
package com.hp.ucmdb.api.topology;

import com.hp.ucmdb.api.UcmdbException;

import java.util.ArrayList;
import java.util.List;

public class QueryDefinition
{
	private final String m_name;
	private final List<QueryNode> m_nodes = new ArrayList<QueryNode>();

	QueryDefinition(String name)
	{
		m_name = name;
	}

	/**
	 * Node names are unique within a query.
	 */
	public QueryNode addNode(String name)
	{
		for (QueryNode node : m_nodes)
		{
			if (node.getName().equals(name))
			{
				throw new UcmdbException("query " + m_name + " already has a node " + name);
			}
		}
		QueryNode node = new QueryNode(this, name);
		m_nodes.add(node);
		return node;
	}

	List<QueryNode> getNodes()
	{
		return m_nodes;
	}
}
