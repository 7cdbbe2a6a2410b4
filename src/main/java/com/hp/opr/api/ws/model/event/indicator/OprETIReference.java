/*
 * Refers to an event type indicator by id, with an optional name and display label; the
 * one-argument constructor sets only the id and leaves both labels null. No equals is defined, so
 * two references are equal only when they are the same object.
 */
package com.hp.opr.api.ws.model.event.indicator;

import java.io.Serializable;

/**
 * Reference to an event type indicator.
 */
public class OprETIReference implements Serializable {

    private static final long serialVersionUID = -3724971495532901531L;

    private String m_targetId;
    private String m_name;
    private String m_displayLabel;

    public OprETIReference() {
    }

    public OprETIReference(final String targetId) {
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
}
