// Stands in for the CMDB Java client API (com.hp.ucmdb.api): a relation in a query result, from
// end 1 to end 2.
package com.hp.ucmdb.api.types;

public class TopologyRelation
{
	private final TopologyCI m_end1;
	private final TopologyCI m_end2;

	/**
	 * Registers the relation with both of its ends.
	 */
	public TopologyRelation(TopologyCI end1, TopologyCI end2)
	{
		m_end1 = end1;
		m_end2 = end2;
		end1.getOutgoingRelations().add(this);
		end2.getIncomingRelations().add(this);
	}

	public TopologyCI getEnd1CI()
	{
		return m_end1;
	}

	public TopologyCI getEnd2CI()
	{
		return m_end2;
	}
}
