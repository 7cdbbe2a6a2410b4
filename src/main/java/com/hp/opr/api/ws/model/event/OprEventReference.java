package com.hp.opr.api.ws.model.event;

import java.io.Serializable;

/**
 * Reference to an event, such as the cause of an event or the event a change belongs to. An
 * event's id is also its global id.
 */
public class OprEventReference implements Serializable {

    private static final long serialVersionUID = -433732350628982033L;

    private String m_targetId;
    private String m_targetGlobalId;
    private String m_title;

    public OprEventReference() {
    }

    public OprEventReference(final String eventId) {
        m_targetId = eventId;
        m_targetGlobalId = eventId;
    }

    public String getTargetId() {
        return m_targetId;
    }

    public void setTargetId(final String targetId) {
        m_targetId = targetId;
    }

    public String getTargetGlobalId() {
        return m_targetGlobalId;
    }

    public void setTargetGlobalId(final String targetGlobalId) {
        m_targetGlobalId = targetGlobalId;
    }

    public String getTitle() {
        return m_title;
    }

    public void setTitle(final String title) {
        m_title = title;
    }

    /**
     * @return the id of the referenced event
     */
    public String getId() {
        return m_targetId;
    }
}
