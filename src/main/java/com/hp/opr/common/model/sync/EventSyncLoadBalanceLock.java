package com.hp.opr.common.model.sync;

import com.hp.opr.common.model.PersistentObject;

import java.text.DateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Used for load balancing purpose. Records which core is currently forwarding events to a target
 * server and when it last updated the lock.
 */
public class EventSyncLoadBalanceLock extends PersistentObject {
    private static final long serialVersionUID = -7996904682958491135L;

    /* Identifier of the targeted-forwarding upstream server */
    private String m_targetServerIdentifier;

    /* The core that is currently forwarding events */
    private String m_eventSyncProcessor;

    /* Last time this lock was updated */
    private Date m_timeLastUpdated;

    /**
     * Serialization constructor.
     */
    public EventSyncLoadBalanceLock() {
        // Used for serialization only, fields set through getters/setters
    }

    /**
     * Sets only the id; the lock fields stay null until set.
     */
    public EventSyncLoadBalanceLock(UUID id) {
        super(id);
    }

    /**
     * Sets both the id and the version, so a lock can be built with the version it must carry.
     */
    public EventSyncLoadBalanceLock(UUID id, Integer version) {
        super(id);
        setVersion(version);
    }

    /**
     * Serialization "copy constructor".
     * 
     * @param original the lock to clone for serialization
     */
    private EventSyncLoadBalanceLock(EventSyncLoadBalanceLock original) {
        // Copies the id, the version and all three lock fields. The Date is shared by reference,
        // not copied.
        super(original.getId());
        setVersion(original.getVersion());
        setTargetServerIdentifier(original.getTargetServerIdentifier());
        setEventSyncProcessor(original.getEventSyncProcessor());
        setTimeLastUpdated(original.getTimeLastUpdated());
    }

    /**
     * Gets the identifier of the targeted-forwarding upstream server
     * 
     * @return the identifier of the targeted-forwarding upstream server
     */
    public String getTargetServerIdentifier() {
        return m_targetServerIdentifier;
    }

    /**
     * Sets the identifier of the targeted-forwarding upstream server
     * 
     * @param targetServerIdentifier the identifier of the targeted-forwarding upstream server
     */
    public void setTargetServerIdentifier(String targetServerIdentifier) {
        this.m_targetServerIdentifier = targetServerIdentifier;
    }

    /**
     * Gets the core that is currently forwarding events 
     * 
     * @return the core that is currently forwarding events 
     */
    public String getEventSyncProcessor() {
        return m_eventSyncProcessor;
    }

    /**
     * Sets the core that is currently forwarding events 
     * 
     * @param eventSyncProcessor the core that is currently forwarding events 
     */
    public void setEventSyncProcessor(String eventSyncProcessor) {
        this.m_eventSyncProcessor = eventSyncProcessor;
    }

    /**
     * Gets the last time this lock was updated 
     * 
     * @return the last time this lock was updated 
     */
    public Date getTimeLastUpdated() {
        return m_timeLastUpdated;
    }

    /**
     * Sets the last time this lock was updated 
     * 
     * @param timeLastUpdated the last time this lock was updated 
     */
    public void setTimeLastUpdated(Date timeLastUpdated) {
        this.m_timeLastUpdated = timeLastUpdated;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("Target identifier: ").append(getTargetServerIdentifier());
        str.append(", Event Sync Processor: ").append(getEventSyncProcessor());
        // Formats the time in the default locale's short date and time style.
        Date timeLastUpdated = getTimeLastUpdated();
        String lastTimeUpdated = timeLastUpdated == null ? null : DateFormat.getInstance().format(timeLastUpdated);
        str.append(", Last Time Updated: ").append(lastTimeUpdated);
        return str.toString();
    }

    @Override
    public PersistentObject cloneForSerialization() {
        // Returns a separate object carrying the same id and version. EventSyncBuffer returns null
        // here instead.
        EventSyncLoadBalanceLock lock = new EventSyncLoadBalanceLock(this);
        return lock;
    }

    @Override
    public boolean enableChangeEvents() {
        return false;
    }

}
