// Stands in for the CMDB Java client API (com.hp.ucmdb.api): a listener for changes of the CMDB
// model, registered with the topology query service.
package com.hp.ucmdb.api.topology.notification;

public interface ModelListener
{
}
