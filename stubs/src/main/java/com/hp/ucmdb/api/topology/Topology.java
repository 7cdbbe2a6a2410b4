// Stands in for the CMDB Java client API (com.hp.ucmdb.api): the result of a query, its CIs by
// query node and all together.
package com.hp.ucmdb.api.topology;

import com.hp.ucmdb.api.types.TopologyCI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Topology
{
	private final Collection<TopologyCI> m_cis;
	private final Map<String, List<TopologyCI>> m_cisByNode = new LinkedHashMap<String, List<TopologyCI>>();

	Topology(Collection<TopologyCI> cis)
	{
		m_cis = cis;
	}

	void addNodeCI(String nodeName, TopologyCI ci)
	{
		m_cisByNode.computeIfAbsent(nodeName, k -> new ArrayList<TopologyCI>()).add(ci);
	}

	/**
	 * Each CI once, in the order of the query's nodes.
	 */
	public Collection<TopologyCI> getAllCIs()
	{
		return new ArrayList<TopologyCI>(m_cis);
	}

	/**
	 * The CIs the named node matched; empty for an invisible or unknown node.
	 */
	public Collection<TopologyCI> getCIsByName(String nodeName)
	{
		List<TopologyCI> cis = m_cisByNode.get(nodeName);
		return cis == null ? new ArrayList<TopologyCI>() : new ArrayList<TopologyCI>(cis);
	}
}
