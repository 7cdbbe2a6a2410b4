/*
 * Pairs the id of a business service with the configuration item that describes it, as a
 * serializable bean. The convenience constructor fills both fields from one item, while each
 * setter changes only its own field.
 */
package com.hp.opr.api.ws.model.event.ci;

import java.io.Serializable;

/**
 * Reference to a business service that a configuration item affects, with the service itself.
 */
public class OprAffectsBusinessService implements Serializable {

    private static final long serialVersionUID = -2298877861167553921L;

    private String m_targetId;
    private OprConfigurationItem m_configurationItem;

    public OprAffectsBusinessService() {
    }

    /**
     * Takes the target id from the item, so a null item gives a null id rather than an exception;
     * the two fields match only until a setter changes one of them.
     */
    public OprAffectsBusinessService(final OprConfigurationItem configurationItem) {
        m_targetId = (configurationItem == null) ? null : configurationItem.getId();
        m_configurationItem = configurationItem;
    }

    public String getTargetId() {
        return m_targetId;
    }

    public void setTargetId(final String targetId) {
        m_targetId = targetId;
    }

    public OprConfigurationItem getConfigurationItem() {
        return m_configurationItem;
    }

    public void setConfigurationItem(final OprConfigurationItem configurationItem) {
        m_configurationItem = configurationItem;
    }
}
