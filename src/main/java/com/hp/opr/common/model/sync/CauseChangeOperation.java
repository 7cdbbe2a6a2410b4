/*
 * Sets the event's cause to the given id, or unrelates the event when the id is null.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.UUID;

public class CauseChangeOperation extends EventUpdate {
    
    private static final long serialVersionUID = 8341525152454755444L;
    
    private final UUID m_cause;

    public CauseChangeOperation(UUID id, UUID cause, ForwardingInfoCollection serverList) {
        super(id, serverList);

        m_cause = cause;
    }

    @Override
    protected void updateEventTemplate(Event event, EventAccess access, EventHierarchyUtil eventHierarchyUtil) {
        if (m_cause == null) {
            // unrelateEvent is inherited from EventUpdate. A null cause is how this operation asks
            // for removal.
            unrelateEvent(event);
        } else {
            // Only a reference to the cause id is set here. Unlike the cause key in CaOperation,
            // nothing is flushed and no symptom is added.
            event.setCause(new EventReference(m_cause));
        }
    }

    public final UUID getCause() {
        return m_cause;
    }

}
