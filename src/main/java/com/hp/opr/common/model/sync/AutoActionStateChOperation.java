/*
 * Changes the status of an event's automatic action to the flag given at construction. An event
 * without an automatic action is logged as an error and left unchanged.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Action;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventActionFlag;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.util.api.logger.Logger;

import java.util.UUID;

public class AutoActionStateChOperation extends EventUpdate {

	private static final long serialVersionUID = -8882876973098509082L;

	private final EventActionFlag m_status;
	
	private static Logger s_log = Logger.get(AutoActionStateChOperation.class);
	
	public AutoActionStateChOperation(EventActionFlag status, UUID eventId,
			ForwardingInfoCollection serverList) {
		super(eventId, serverList);
		m_status = status;

	}
	

	@Override
	protected void updateEventTemplate(Event originalEvent,
			EventAccess eventAccess, EventHierarchyUtil eventHierarchyUtil) {
		// No setter is called on the event itself; the status is set on the action object it
		// returns.
		Action aa = originalEvent.getAutoAction();		
		
		if (aa == null) {
			// No exception is thrown, so the update carries on with the event unmodified.
			s_log.error("Could not update status of auto action. Auto action is not available for this event");
		}
		else {
			aa.setStatus(m_status);
		}
		
	}

	public EventActionFlag getStatus() {
		return m_status;
	}
}
