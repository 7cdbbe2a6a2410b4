package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyEventProxy;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Container for an event and its forwarding information.
 * 
 */
public class EventWithServerList extends ReadOnlyEventProxy {

    /**
     * Version id.
     */
    private static final long serialVersionUID = 2132309803217508784L;

    /**
     * Stores forwarding entries.
     */
    private ForwardingInfoCollection m_fwdInfos;

    /**
     * Creates instance for an event and its forwarding information.
     * 
     * @param event
     *            the event
     * @param fwdInfos
     *            the collection of information about where the event has been forwarded to
     */
    public EventWithServerList(final Event event, final ForwardingInfoCollection fwdInfos) {
        // Keeps the given forwarding collection itself, so later changes to it show through
        // getFwInfos.
        super(event);
        m_fwdInfos = fwdInfos;
    }

    /**
     * Returns event instance.
     * 
     * @return {@link #m_event}
     */
    public Event getEvent() {
        // Returns the wrapped Event itself, so callers can change it even though the base class is
        // a read-only proxy.
        return m_event;
    }

    /**
     * Sets forwarding items belonging to event.
     * 
     * @param fwInfos
     *            the new items
     */
    public void setFwInfos(final ForwardingInfoCollection fwInfos) {
        m_fwdInfos = fwInfos;
    }

    /**
     * Returns forwarding items.
     * 
     * @return {@link #m_fwdInfos}
     */
    public ForwardingInfoCollection getFwInfos() {
        return m_fwdInfos;
    }

    /**
     * The setter for the sequence number related to the encapsulated event.
     * 
     * @param number
     *            the new sequence number
     */
    public void setSequenceNumber(final long number) {
        // Writes through to the wrapped event, so the change is visible to every holder of that
        // Event instance.
        m_event.setSequenceNumber(number);
    }

    /**
     * Sets the lifecycle state of the encapsulated event.
     * 
     * @param state
     *            the new state
     */
    public void setState(final LifecycleState state) {
        m_event.setState(state);
    }

    /**
     * Sets the log only flag of the encapsulated event.
     * 
     * @param value
     *            the new flag
     */
    public void setLogOnly(Boolean value) {
        m_event.setLogOnly(value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Appends the event's own toString followed by the forwarding collection.
        return new ToStringBuilder(this).append(m_event.toString()).append(getFwInfos()).toString();
    }

}
