// Stands in for the CMDB Java client API (com.hp.ucmdb.api): makes query definitions and model
// event filters.
package com.hp.ucmdb.api.topology;

import com.hp.ucmdb.api.topology.notification.ModelEventsFilter;

public class TopologyQueryFactory
{
	TopologyQueryFactory()
	{
	}

	public QueryDefinition createQueryDefinition(String name)
	{
		return new QueryDefinition(name);
	}

	public ModelEventsFilter createModelEventsFilter()
	{
		return new ModelEventsFilter();
	}
}
