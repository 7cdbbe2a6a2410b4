/*
 * Deletes named custom attributes from an event. The names come from the map handed to the base
 * class; only its keys drive the deletion, and its values serve only debug logging.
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

public class CaDeleteOperation extends CaOperation{  

    private static final long serialVersionUID = 1L;
    private static final Logger s_log = Logger.get(CaDeleteOperation.class);


    public CaDeleteOperation(UUID eventId, Map<CaseInsensitiveString,String> cas, ForwardingInfoCollection serverList) {
        super(eventId, cas, serverList);
    }
    
    @Override
	protected void updateEventTemplate(Event originalEvent, EventAccess eventAccess, EventHierarchyUtil eventHierarchyUtil) {
        // A missing event, an empty request, or an event without attributes each end the operation
        // with a log message and no change.
        if(originalEvent == null) {
            s_log.warn("Ignoring CAs delete operation. Event not found.");
            return;
        }
        if(m_cas == null || m_cas.isEmpty()) {
            s_log.warn("Ignoring CAs delete operation. CAs are empty.");
            return;
        }
        
        final Map<CaseInsensitiveString,String> oldCas = originalEvent.getCustomAttributes();
        if(oldCas == null || oldCas.isEmpty()) {
            s_log.debug("CAs of event already empty. Nothing to do.");
            return;
        }
        deleteCas(oldCas);
	}
    
    /**
     * Removes each requested name from the map returned by getCustomAttributes. For example, with
     * the requested names Owner and an empty name, the empty one is skipped and Owner is removed
     * if present; names not in the map leave it unchanged.
     */
    private void deleteCas(final Map<CaseInsensitiveString,String> oldCas) {
        for(CaseInsensitiveString name : m_cas.keySet()) {
            if(name == null || name.toString().length() <= 0) {
                continue;
            }
            if (s_log.isDebugEnabled()) {
                String value = m_cas.get(name);
                value = value == null ? "" : value;
                s_log.debug("CA delete: name='"+name+"' value='"+value+"'.");
            }
            oldCas.remove(name);
        }
    }
}
