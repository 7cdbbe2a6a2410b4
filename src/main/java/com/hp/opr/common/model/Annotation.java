package com.hp.opr.common.model;

import com.hp.opr.api.scripting.EventAnnotation;
import com.hp.opr.common.store.event.HibernateChangeConfig;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Date;
import java.util.UUID;

/**
 * Represents an annotation, by which Operations Manager can document actions, comments and status changes in an
 * event. Only one annotation can be supported every hibernate flush in order to set a changed (Modified) state
 * 
 * @see HibernateEventListener#onFlushDirty
 * 
 */
@XStreamAlias("annotation")
@HibernateChangeConfig(policy = HibernateChangeConfig.Policy.INCLUDE_PROPERTIES)
public class Annotation extends PersistentObject implements EventAnnotation {

    private static final long serialVersionUID = -4144242014238615668L;

    /**
     * Left out of the XML form; the referenced event travels separately from its annotations.
     */
    @XStreamOmitField
    private EventReference m_eventRef;

    @XStreamAlias("text")
    private String m_text;

    @XStreamAlias("author")
    private String m_author;

    @XStreamAlias("timeCreated")
    private Date m_timeCreated;

    /**
     * Default constructor that builds a new Annotation object that represents an object which was not saved to the
     * database yet.
     */
    public Annotation() {
        super();
    }

    /**
     * Build an Annotation for use in a HQL query.
     * 
     * @param id
     *            the uuid of the annotation to find in the db
     */
    public Annotation(UUID id) {
        super(id);
    }

    /**
     * Leaves the event reference null; set it with setEventRef or setEventReference before the
     * event is needed.
     */
    public Annotation(UUID uuid, Date timeCreated, String author, String text) {
        this(uuid, timeCreated, author, text, null);
    }

    public Annotation(UUID uuid, Date timeCreated, String author, String text, EventReference eventRef) {
        super(uuid);
        m_timeCreated = timeCreated;
        m_author = author;
        m_text = text;
        m_eventRef = eventRef;
    }

    /**
     * @param text
     *            The text of the annotation
     */
    public void setText(String text) {
        m_text = text;
    }

    /**
     * @return the text part of the annotation
     */
    public String getText() {
        return m_text;
    }

    /**
     * @param eventRef
     *            the event to which the annotation refers
     */
    public void setEventRef(EventReference eventRef) {
        m_eventRef = eventRef;
    }

    /**
     * @return the event to which the annotation refers
     */
    public EventReference getEventRef() {
        return m_eventRef;
    }

    /**
     * @param author
     *            the editor of the annotation
     */
    public void setAuthor(String author) {
        m_author = author;
    }

    /**
     * @return the editor of the annotation
     */
    public String getAuthor() {
        return m_author;
    }

    /**
     * @return create time
     */
    public Date getTimeCreated() {
        return m_timeCreated;
    }

    /**
     * @param timeCreated
     *            create time
     */
    public void setTimeCreated(Date timeCreated) {
        m_timeCreated = timeCreated;
    }

    @Override
    public PersistentObject cloneForSerialization() {
        PersistentObject clone = new Annotation(getId(), getTimeCreated(),
                getAuthor(), getText(), new EventReference(getEventRef()));
        clone.setVersion(getVersion());
        return clone;
    }

    /**
     * UUID-only view of the event reference. It needs a reference to be set; with none, the call
     * throws NullPointerException.
     */
    public UUID getEventReference() {
        return getEventRef().getId();
    }

    /**
     * Replaces any existing reference with a new one built from the id alone.
     */
    public void setEventReference(UUID eventRef) {
        setEventRef(new EventReference(eventRef));
    }
}
