package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.UUID;

/**
 * An update operation to change the Priority of an event
 */
public class PriorityChangeOperation extends EventUpdate {

    private static final long serialVersionUID = -4876988067585614707L;

    private final Priority m_priority;

    /**
     * @param id the id of the event whose priority is to be changed
     * @param priority the priority that should get applied to the event
     * @param serverList list of servers to which message has been forwarded
     */
    public PriorityChangeOperation(UUID id, Priority priority, ForwardingInfoCollection serverList) {
        // Single-event mode: updateDB loads this one event, applies the priority and saves it.
        super(id, serverList);
        this.m_priority = priority;
    }

    /**
     * Only the priority is set. Unlike state and assignment changes, nothing is propagated through
     * the event hierarchy.
     */
    @Override
    protected void updateEventTemplate(Event messageTemplate, EventAccess eventAccess,
            EventHierarchyUtil eventHierarchyUtil) {
        // Set priority
        messageTemplate.setPriority(m_priority);
    }

    public Priority getPriority() {
        return this.m_priority;
    }
}
