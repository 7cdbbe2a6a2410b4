/*
 * Reassigns an event to a new user id, which is kept from construction and written onto the event
 * in the template hook.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.UUID;

public class AssignUserOperation extends EventUpdate {

	private static final long serialVersionUID = -2619441460680189963L;
	
	private final int m_newAssignedUserId;
	
	public AssignUserOperation(UUID eventId, int newAssignedUserId, ForwardingInfoCollection serverList) {
		super(eventId, serverList);
		m_newAssignedUserId = newAssignedUserId;

	}
	
	/**
	 * Set updated user ID value.
	 */
	protected void updateEventTemplate(final Event originalEvent, final EventAccess eventAccess,
			final EventHierarchyUtil eventHierarchyUtil) {
		// Only the user id is set; group assignment and state stay unchanged and no hierarchy
		// propagation takes place.
		originalEvent.setAssignedUserId(m_newAssignedUserId);
	
	}
	
	/**
	 * The new assigned user Id
	 */
	public int getAssignedUserId() {
		return m_newAssignedUserId;
	}
	
}
