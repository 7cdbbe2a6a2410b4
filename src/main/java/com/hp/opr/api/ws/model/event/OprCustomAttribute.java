/*
 * Holds one name and value pair of an event's custom attributes as a serializable bean.
 */
package com.hp.opr.api.ws.model.event;

import java.io.Serializable;

/**
 * One custom attribute of an event: a name and its value.
 */
public class OprCustomAttribute implements Serializable {

    private static final long serialVersionUID = -2052258051575691657L;

    private String m_name;
    private String m_value;

    public OprCustomAttribute() {
    }

    /**
     * Sets both parts at once; either may be null, and no check ties the name to a known
     * attribute.
     */
    public OprCustomAttribute(final String name, final String value) {
        m_name = name;
        m_value = value;
    }

    public String getName() {
        return m_name;
    }

    public void setName(final String name) {
        m_name = name;
    }

    public String getValue() {
        return m_value;
    }

    public void setValue(final String value) {
        m_value = value;
    }
}
