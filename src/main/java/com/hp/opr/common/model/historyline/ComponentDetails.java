/*
 * Describes the component behind a history line: its ComponentType, its UUID and a message key.
 * XStream writes these as type, componentId and headline. It is a plain mutable holder whose
 * fields start null and are filled through setters.
 */
package com.hp.opr.common.model.historyline;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.UUID;

public class ComponentDetails {

    @XStreamAlias("type")
    private ComponentType m_componentType;

    @XStreamAlias("componentId")
    private UUID m_componentId;
    
    /**
     * Stored as m_messageKey but written to XML under the element name headline.
     */
    @XStreamAlias("headline")
    private String m_messageKey;

    public ComponentDetails() {
    }
    
    public ComponentType getComponentType() {
        return m_componentType;
    }
    
    public void setComponentType(ComponentType componentType) {
        this.m_componentType = componentType;
    }
    
    public UUID getComponentId() {
        return m_componentId;
    }
    
    public void setComponentId(UUID componentId) {
        this.m_componentId = componentId;
    }
    
    public String getMessageKey() {
        return m_messageKey;
    }
    
    public void setMessageKey(String messageKey) {
        this.m_messageKey = messageKey;
    }
}
