/*
 * Replaces the event's custom attributes wholesale. After the base class consumes the recognised
 * keys, only the entries left in the map remain on the event.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.util.api.logger.Logger;

import java.util.Map;
import java.util.UUID;

public class CmaChangeOperation extends CaOperation {

    private static final long serialVersionUID = -2663633890146784046L;
    
    private static final Logger s_logger = Logger.get(CmaChangeOperation.class);

    public CmaChangeOperation(UUID id, Map<CaseInsensitiveString, String> cmas, ForwardingInfoCollection serverList) {
        super(id, cmas, serverList);
    }

    @Override
    protected void updateEventTemplate(Event event, EventAccess access, EventHierarchyUtil eventHierarchyUtil) {
        // The warning text mentions only the event, but a null map is ignored the same way.
        if (m_cas == null || event == null) {
            s_logger.warn("Ignoring CMA Update operation. Event is null.");
        } else {
            updateAttributesFromCMAs(event, access, eventHierarchyUtil);
            Map<CaseInsensitiveString, String> oldCmas = event.getCustomAttributes();
            if (oldCmas != null) {
                // Unlike CaUpdateOperation, names missing from the map are dropped from the event.
                oldCmas.clear();
                oldCmas.putAll(m_cas);

            } else {
                // Here the operation's own map becomes the event's map, so the two share one
                // instance.
                event.setCustomAttributes(m_cas);
            }
        }
    }
  
}
