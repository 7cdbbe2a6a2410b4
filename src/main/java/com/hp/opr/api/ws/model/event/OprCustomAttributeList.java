/*
 * Wraps an event's custom attributes in a serializable holder whose XML form writes each entry as
 * a custom_attribute element.
 */
package com.hp.opr.api.ws.model.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * The custom attributes of an event.
 */
public class OprCustomAttributeList implements Serializable {

    private static final long serialVersionUID = 3556060803220362443L;

    /**
     * Starts as an empty ArrayList; setCustomAttributes keeps the caller's list itself, and
     * passing null makes the getter return null.
     */
    private List<OprCustomAttribute> m_customAttributes = new ArrayList<OprCustomAttribute>();

    public OprCustomAttributeList() {
    }

    /**
     * @return the live list
     */
    @XmlElement(name = "custom_attribute")
    public List<OprCustomAttribute> getCustomAttributes() {
        return m_customAttributes;
    }

    public void setCustomAttributes(final List<OprCustomAttribute> customAttributes) {
        m_customAttributes = customAttributes;
    }
}
