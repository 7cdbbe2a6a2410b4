/*
 * Reassigns an event to a new group id, which is stored at construction and written onto the event
 * in the template hook.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.UUID;

public class AssignGroupOperation extends EventUpdate {

	private static final long serialVersionUID = -4839901163470343125L;

	private final long m_newAssignedGroupId;
	
	public AssignGroupOperation(UUID eventId, long newAssignedGroupId, ForwardingInfoCollection serverList) {
		super(eventId, serverList);
		m_newAssignedGroupId = newAssignedGroupId;
	}

	/**
	 * Set updated group ID value.
	 */
	@Override
	protected void updateEventTemplate(final Event originalEvent, final EventAccess eventAccess,
			final EventHierarchyUtil eventHierarchyUtil) {
		// Only the group id changes; unlike acknowledge, the user assignment and state are left as
		// they are and nothing is propagated through the hierarchy.
		originalEvent.setAssignedGroupId(m_newAssignedGroupId);
	}
	
	/**
	 * The new assigned group Id
	 */
	public long getAssignedGroupId() {
		return m_newAssignedGroupId;
	}
}
