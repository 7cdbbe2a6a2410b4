// Stands in for the CMDB Java client API (com.hp.ucmdb.api): a CI in a query result, with the
// properties the query asked for and the result's relations that start or end at it.
package com.hp.ucmdb.api.types;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class TopologyCI extends CI
{
	private final Collection<TopologyRelation> m_outgoing = new ArrayList<TopologyRelation>();
	private final Collection<TopologyRelation> m_incoming = new ArrayList<TopologyRelation>();

	public TopologyCI(UcmdbId id, String type, Map<String, ?> properties)
	{
		super(id, type, properties);
	}

	public Collection<TopologyRelation> getOutgoingRelations()
	{
		return m_outgoing;
	}

	public Collection<TopologyRelation> getIncomingRelations()
	{
		return m_incoming;
	}
}
