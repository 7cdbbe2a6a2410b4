/*
 * Replaces the event's description with the text carried by the operation.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.UUID;

public class DescriptionChangeOperation extends EventUpdate {
    
    private static final long serialVersionUID = 1278171504877894293L;
    
    /**
     * Held for updateEventTemplate and exposed through getText.
     */
    private final String m_descriptionText;

    public DescriptionChangeOperation(UUID id, String descriptionText, ForwardingInfoCollection serverList) {
        super(id, serverList);
        m_descriptionText = descriptionText;
    }

    @Override
    protected void updateEventTemplate(Event event, EventAccess access, EventHierarchyUtil eventHierarchyUtil) {
        event.setDescription(m_descriptionText);
    }

    public final String getText() {
        return m_descriptionText;
    }

}
