/*
 * Holds one event annotation as a serializable bean: its id, the event it belongs to, creation
 * time, author and text. A caller either fills an empty instance through the setters or passes all
 * five values to the full constructor.
 */
package com.hp.opr.api.ws.model.event;

import java.io.Serializable;
import java.util.Date;

/**
 * An annotation of an event.
 */
public class OprAnnotation implements Serializable {

    private static final long serialVersionUID = -2054698207129832651L;

    private String m_id;
    private OprEventReference m_eventRef;
    private Date m_timeCreated;
    private String m_author;
    private String m_text;

    public OprAnnotation() {
    }

    public OprAnnotation(final String eventId, final String id, final Date timeCreated, final String author,
            final String text) {
        // A null event id gives a null reference rather than a reference holding null; any other
        // id is wrapped in a new OprEventReference.
        m_eventRef = (eventId == null) ? null : new OprEventReference(eventId);
        m_id = id;
        m_timeCreated = timeCreated;
        m_author = author;
        m_text = text;
    }

    public String getId() {
        return m_id;
    }

    public void setId(final String id) {
        m_id = id;
    }

    public OprEventReference getEventRef() {
        return m_eventRef;
    }

    public void setEventRef(final OprEventReference eventRef) {
        m_eventRef = eventRef;
    }

    public Date getTimeCreated() {
        return m_timeCreated;
    }

    /**
     * Stores the given Date object itself, so later changes made to it through Date's setters show
     * here.
     */
    public void setTimeCreated(final Date timeCreated) {
        m_timeCreated = timeCreated;
    }

    public String getAuthor() {
        return m_author;
    }

    public void setAuthor(final String author) {
        m_author = author;
    }

    public String getText() {
        return m_text;
    }

    public void setText(final String text) {
        m_text = text;
    }
}
