package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.UUID;

/**
 * An update operation to change a message's severity.
 */
public class SeverityChangeOperation extends EventUpdate {
    private static final long serialVersionUID = 4325761931300512918L;

    private final Severity m_newSeverity;

    /**
     * Constructs the operation.
     * 
     * @param id the id of the message to change
     * @param newSeverity the new severity to use
     * @param serverList servers to which this was forwarded
     */
    public SeverityChangeOperation(UUID id, Severity newSeverity,
            ForwardingInfoCollection serverList) {
        // Single-event mode: updateDB loads this one event, changes it and saves it.
        super(id, serverList);
        this.m_newSeverity = newSeverity;
    }

    @Override
    protected void updateEventTemplate(Event messageTemplate, EventAccess eventAccess,
            EventHierarchyUtil eventHierarchyUtil) {
        // Only the severity field is set, with no propagation through the event hierarchy.
        messageTemplate.setSeverity(m_newSeverity);
    }

    public Severity getSeverity() {
        return m_newSeverity;
    }
}
