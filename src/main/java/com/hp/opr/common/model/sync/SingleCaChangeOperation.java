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

/**
 * Updates a single CA for an event.
 * 
 */
public class SingleCaChangeOperation extends EventUpdate {
    private static final long serialVersionUID = -637186153034931046L;
    private static final Logger s_log = Logger.get(SingleCaChangeOperation.class);

    private final CaseInsensitiveString m_name;
    private final String m_value;

    /**
     * @param id the id of the event to which the ca is to be added to
     * @param name the name of the ca to be modified
     * @param value the value to be inserted
     * @param serverList list of servers to which this event has been forwarded
     */
    public SingleCaChangeOperation(UUID id, CaseInsensitiveString name, String value,
            ForwardingInfoCollection serverList) {
        super(id, serverList);
        m_name = name;
        m_value = value;
    }

    @Override
    protected void updateEventTemplate(Event event, EventAccess eventAccess,
            EventHierarchyUtil eventHierarchyUtil) {

        // Applies only when the name is non-empty and an event is present. The value itself is not
        // checked.
        if ((m_name != null) && (m_name.toString().length() > 0) && (event != null)) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("CA change: name='" + m_name.toString() + "' value='" + m_value + "'.");
            }

            if (event.getCustomAttributes() != null) {

                // The event keeps its own map instance. Its contents are rebuilt from a copy that
                // holds the new entry, which replaces any value stored under an equal name.
                Map<CaseInsensitiveString, String> copy = new HashMap<CaseInsensitiveString, String>(
                        event.getCustomAttributes());
                copy.put(m_name, m_value);
                event.getCustomAttributes().clear();
                event.getCustomAttributes().putAll(copy);

            } else {
                // An event without a map gets a new one, sized for the single entry.
                Map<CaseInsensitiveString, String> customAttributes = new HashMap<CaseInsensitiveString, String>(
                        1);
                customAttributes.put(m_name, m_value);
                event.setCustomAttributes(customAttributes);
            }
        } else {
            // When both problems apply, both are logged.
            if (event == null) {
                s_log.warn("Ignoring CA update operation. Event is null.");
            }
            if ((m_name == null) || ((m_name != null) && (m_name.toString().length() == 0))) {
                s_log.warn("Ignoring CA update operation. CA name is null.");
            }
        }
    }

    public CaseInsensitiveString getName() {
        return this.m_name;
    }

    public String getValue() {
        return this.m_value;
    }
}
