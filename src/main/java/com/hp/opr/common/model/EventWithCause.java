package com.hp.opr.common.model;

import java.util.UUID;

/**
 * This is a utility class that allows connecting events to root events.
 * 
 * 
 */
public class EventWithCause extends PersistentObject {

    /**
     * The serial version UID for the class. It needs to be changed on modifications.
     */
    private static final long serialVersionUID = -5433130496213150128L;

    /**
     * The cause for this event.
     */
    private EventWithCause m_cause;
    
    /**
     * The correlation weight of this event.
     */
    private CorrelationWeight m_correlationWeight;

    /**
     * Creates a container without a cause.
     */
    public EventWithCause() {
        super();
    }

    /**
     * Creates a container for a given event.
     * 
     * @param id
     *            event's id
     */
    public EventWithCause(final UUID id) {
        super(id);
    }

    @Override
    public String toString() {
        // Walks the whole cause chain. If C's cause is B and B's cause is A, C prints "A is cause
        // of B is cause of C".
        if (m_cause != null) {
            return m_cause.toString() + " is cause of " + getId();
        }
        return getId().toString();
    }

    /**
     * Gets current root.
     * 
     * @return this.cause
     */
    public EventWithCause getCause() {
        return m_cause;
    }

    /**
     * Sets the current root.
     * 
     * @param cause
     *            the root
     */
    public void setCause(final EventWithCause cause) {
        m_cause = cause;
    }

    public CorrelationWeight getCorrelationWeight() {
        return m_correlationWeight;
    }

    public void setCorrelationWeight(CorrelationWeight weight) {
        m_correlationWeight = weight;
    }

    @Override
    public PersistentObject cloneForSerialization() {
        // the instance itself is used for serialization
        return this;
    }

}
