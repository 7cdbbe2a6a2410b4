package com.hp.opr.common.features.model;

import com.hp.opr.common.model.PersistentObject;

import java.util.Date;

/**
 * This class represents the state of the target connector count in persistent storage.
 * 
 */
public class TargetConnectorCountState extends PersistentObject
{
	private static final long serialVersionUID = 7714930980568720078L;
	//-----------------------------------------------------------------------------------------------------------------
	// Members.
    //-----------------------------------------------------------------------------------------------------------------
    private    Date             m_countTimestamp;
    /**
     * This is 0 until it is set, so 0 alone cannot tell "never counted" from "counted none". A
     * null count timestamp is what marks "not yet set".
     */
    private    int              m_numberOfTargetConnectors;

    //-----------------------------------------------------------------------------------------------------------------
    // Business methods.
    //-----------------------------------------------------------------------------------------------------------------
    //-- PersistentObject implementation.
    @Override
    public boolean enableChangeEvents()
    {
        // Change events are turned off for this object, so saving a new count raises no change
        // notification.
        return false;
    }
    
    @Override
    public PersistentObject cloneForSerialization()
    {
        // Returns this same instance rather than a copy, so anything changed on the result also
        // changes this object.
        return this;
    }

    /** Sets the timestamp when the number of target connectors was counted. */
    public void setCountTimestamp(Date timestamp)
    {
        m_countTimestamp = timestamp;
    }

    /** Returns the timestamp when the number of target connectors was counted, or null if not yet set. */
    public Date getCountTimestamp()
    {
        return m_countTimestamp;
    }

    /** Sets the last known number of target connectors. */
    public void setNumberOfTargetConnectors(int numberOfTargetConnectors)
    {
        m_numberOfTargetConnectors = numberOfTargetConnectors;
    }

    /** Returns the last known number of target connectors. */
    public int getNumberOfTargetConnectors()
    {
        return m_numberOfTargetConnectors;
    }

}
