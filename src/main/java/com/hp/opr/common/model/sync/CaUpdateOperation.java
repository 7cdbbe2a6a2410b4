/*
 * Merges the operation's attribute map into the event's custom attributes. It first lets the base
 * class consume the recognised keys, then writes the remaining entries over the event's existing
 * ones. Names not in the map are kept, and names that are present are overwritten.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.util.api.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CaUpdateOperation extends CaOperation {

    private static final long serialVersionUID = 1L;
    private static final Logger s_log = Logger.get(CaUpdateOperation.class);
        
    public CaUpdateOperation(UUID id, Map<CaseInsensitiveString, String> cas, ForwardingInfoCollection serverList) {
        super(id, cas, serverList);
    }

    @Override
    protected void updateEventTemplate(Event event, EventAccess access, EventHierarchyUtil eventHierarchyUtil) {
        if (event == null) {
            s_log.warn("Ignoring CAs update operation.  Event not found.");
        } else if (m_cas == null || m_cas.isEmpty()) {
            s_log.warn("Ignoring CAs update operation. CAs are empty.");
        } else {
            // The map can be empty after this call if every key was recognised. In that case
            // changeCas adds nothing.
            updateAttributesFromCMAs(event, access, eventHierarchyUtil);
            if (event.getCustomAttributes() != null) {
                // Working on a copy and then doing clear/putAll keeps the event's own map instance
                // while replacing its contents.
                Map<CaseInsensitiveString, String> customAttributes = new HashMap<CaseInsensitiveString, String>(
                        event.getCustomAttributes());
                changeCas(customAttributes);

                event.getCustomAttributes().clear();
                event.getCustomAttributes().putAll(customAttributes);
            } else {
                Map<CaseInsensitiveString, String> customAttributes = new HashMap<CaseInsensitiveString, String>(
                        m_cas.size());
                changeCas(customAttributes);
                event.setCustomAttributes(customAttributes);
            }
        }
    }

    /**
     * Skips null or empty names. A null value becomes "", so {"Foo"->null} stores Foo="".
     */
    private void changeCas(Map<CaseInsensitiveString, String> oldCas) {
        for (CaseInsensitiveString name : m_cas.keySet()) {
            if (name != null && name.toString().length() > 0) {
                String value = m_cas.get(name);
                value = value == null ? "" : value;
                if (s_log.isDebugEnabled()) {
                    s_log.debug("CA change: name='" + name + "' value='" + value + "'.");
                }
                oldCas.put(name, value);
            }
        }
    }

}
