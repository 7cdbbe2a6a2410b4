/*
 * Update operation that carries an event id and a server list but leaves the event's fields
 * unchanged, since its template hook is empty.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.UUID;

public class ActionResponseOperation extends EventUpdate {


	private static final long serialVersionUID = -2837375352328321160L;

	public ActionResponseOperation(UUID eventId, ForwardingInfoCollection serverList) {
		super(eventId, serverList);
	}	
	
	/**
	 * Empty, so this operation modifies no field of the event.
	 */
	@Override 
	protected void updateEventTemplate(Event originalEvent, EventAccess eventAccess, EventHierarchyUtil eventHierarchyUtil) {
		// Nothing to update on the event here
	}
}
