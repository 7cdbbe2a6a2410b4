/*
 * Refers to one value of an event type indicator by id, name and label, and links to the indicator
 * that owns the value through an OprETIReference. The id constructor leaves the labels and the
 * indicator null, and since no equals is defined, equality is object identity.
 */
package com.hp.opr.api.ws.model.event.indicator;

import java.io.Serializable;

/**
 * Reference to a value of an event type indicator, with the indicator it belongs to.
 */
public class OprETIValueReference implements Serializable {

    private static final long serialVersionUID = -186897393610057377L;

    private String m_targetId;
    private String m_name;
    private String m_displayLabel;
    /**
     * The owning indicator; neither constructor sets it, so it stays null until setEti is called.
     */
    private OprETIReference m_eti;

    public OprETIValueReference() {
    }

    public OprETIValueReference(final String targetId) {
        m_targetId = targetId;
    }

    public String getTargetId() {
        return m_targetId;
    }

    public void setTargetId(final String targetId) {
        m_targetId = targetId;
    }

    public String getName() {
        return m_name;
    }

    public void setName(final String name) {
        m_name = name;
    }

    public String getDisplayLabel() {
        return m_displayLabel;
    }

    public void setDisplayLabel(final String displayLabel) {
        m_displayLabel = displayLabel;
    }

    public OprETIReference getEti() {
        return m_eti;
    }

    public void setEti(final OprETIReference eti) {
        m_eti = eti;
    }
}
