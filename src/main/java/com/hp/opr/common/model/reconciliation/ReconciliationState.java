package com.hp.opr.common.model.reconciliation;

import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.PersistentObject;

/**
 * Represents the last known reconciliation state for one customer. The state keeps the timestamp of the
 * last data poll.
 *
 */
public class ReconciliationState extends PersistentCustomerObject
{
    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 506486247354141210L;
    /** Timestamp of last data poll. */
    private String m_lastPollTimestamp;

    /**
     * Default constructor.
     */
    public ReconciliationState()
    {
    }

    /**
     * Constructor.
     * @param customerId is the customer id.
     */
    public ReconciliationState(final int customerId)
    {
        // The customer id is kept by the base class. This class adds only the poll timestamp.
        setCustomerId(customerId);
    }

    /**
     * Get last poll timestamp.
     * @return A {@link String} poll timestamp.
     */
    public String getLastPollTimestamp()
    {
        // Null until a timestamp is set. The value is stored and returned as a plain string, never
        // parsed.
        return m_lastPollTimestamp;
    }
    
    /**
     * Set last poll timestamp.
     * @param lastPollTimestamp is the timestamp of the last data poll.
     */
    public void setLastPollTimestamp(final String lastPollTimestamp)
    {
        this.m_lastPollTimestamp = lastPollTimestamp;
    }
    
    /**
     * Always false, so changes to this state raise no change events.
     */
    @Override
    public boolean enableChangeEvents()
    {
        return false;
    }

    @Override
    public PersistentObject cloneForSerialization()
    {
        return null;
    }
}
