/*
 * Acknowledges one or more events for an operator user: it sets each event's lifecycle state,
 * records the user, clears the assignment, and then pushes the change through the event hierarchy.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.List;
import java.util.UUID;

public class AcknowledgeOperation extends EventUpdate {

	private static final long serialVersionUID = 8039410133871179460L;

	private final String m_omUser;
	private LifecycleState m_lifecycleStateUsedForAck = LifecycleState.CLOSED;
	
	public AcknowledgeOperation(UUID eventId, String omUser, ForwardingInfoCollection serverList) {
		super(eventId, serverList);
		m_omUser = omUser;
	}	

	public AcknowledgeOperation(List<UUID> eventIds, String omUser, ForwardingInfoCollection serverList) {
		super(eventIds, serverList);
		m_omUser = omUser;
	}

	/**
	 * Group and user ids of -1 clear the assignment. Propagation runs last so that related events
	 * see the new state and the cleared assignment.
	 */
	protected void updateEventTemplate(Event originalEvent, EventAccess eventAccess, EventHierarchyUtil eventHierarchyUtil) {
		originalEvent.setState(m_lifecycleStateUsedForAck);
		originalEvent.setOmUser(m_omUser);
		originalEvent.setAssignedGroupId(-1L);
		originalEvent.setAssignedUserId(-1);
		eventHierarchyUtil.propagateStateAndAssignment(originalEvent, eventAccess);
	}
	
	/**
	 * Replaces the default CLOSED state; it affects the update only if called before
	 * updateEventTemplate runs.
	 */
	public void setLifecycleStateUsedForAck(LifecycleState state) {
		m_lifecycleStateUsedForAck = state;
	}
}
