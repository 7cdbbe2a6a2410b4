/*
 * Refers to one configuration item by id and may carry the item itself and a sub-component name.
 * The item constructor derives the id from the item, and each setter changes only its own field.
 */
package com.hp.opr.api.ws.model.event.ci;

import java.io.Serializable;

/**
 * Reference to a configuration item, with the item itself and, for the related item of an event,
 * the sub-component the event is about.
 */
public class OprRelatedCi implements Serializable {

    private static final long serialVersionUID = -1879299251579404725L;

    private String m_targetId;
    private OprConfigurationItem m_configurationItem;
    /**
     * Left null by both constructors; only setSubComponent fills it.
     */
    private String m_subComponent;

    public OprRelatedCi() {
    }

    public OprRelatedCi(final OprConfigurationItem configurationItem) {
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

    /**
     * Does not update the target id, so that field keeps the id from the item given earlier.
     */
    public void setConfigurationItem(final OprConfigurationItem configurationItem) {
        m_configurationItem = configurationItem;
    }

    public String getSubComponent() {
        return m_subComponent;
    }

    public void setSubComponent(final String subComponent) {
        m_subComponent = subComponent;
    }
}
