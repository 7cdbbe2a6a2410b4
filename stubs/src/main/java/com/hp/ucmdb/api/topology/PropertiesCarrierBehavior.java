// Stands in for the CMDB Java client API (com.hp.ucmdb.api): which properties a query node
// returns beyond the ones it names; ALL_BY_CONCRETE_TYPE returns all the CI has.
package com.hp.ucmdb.api.topology;

public enum PropertiesCarrierBehavior
{
	ALL_BY_CONCRETE_TYPE
}
