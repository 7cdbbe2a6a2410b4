package com.hp.opr.common.store.event;

import java.util.List;

/**
 * This class allows to listen for events which were triggered by another instance.<br/>
 * Events caused by the same instance are not included.
 * Events could be routed over JMS.
 */
public interface RemoteEventListener
{
	/**
	 * @param storeUpdateEvent
	 * The event which includes collection of updated entities
	 */
	void remoteEntitiesUpdated(List<StoreUpdateEvent> storeUpdateEvent);
	
	/**
	 * @param storeInsertEvent
	 * The event which includes collection of inserted entities
	 */
	void remoteEntitiesInserted(List<StoreInsertEvent> storeInsertEvent);
	
	/**
	 * @param storeDeleteEvent
	 * The event which includes collection of deleted entities
	 */
	void remoteEntitiesDeleted(List<StoreDeleteEvent> storeDeleteEvent);
}
