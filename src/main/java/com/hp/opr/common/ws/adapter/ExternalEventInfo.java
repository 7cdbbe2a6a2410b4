package com.hp.opr.common.ws.adapter;

import java.io.Serializable;

/**
 * The ExternalEventInfo class holds additional external information associated
 * with an OPR event.
 */
public class ExternalEventInfo implements Serializable
{
    /**
     * Keep this fixed so serialized instances stay readable. Change it only when the serialized
     * form changes incompatibly.
     */
    private static final long serialVersionUID = 3439880137551074381L;

    /** 
     * The identity associated by the external system to the external event. This
     * value must be provided when constructing the ExternalEventInfo.
     * It must uniquely identify the external event within the external system and
     * must be immutable.
     */
    private final String m_externalRefId;
    
    /**
     * This field has no explicit initializer, but like the other optional fields it starts as
     * null.
     */
    private String m_drilldownUrl;
    private String m_connectedServerName = null;
    private String m_connectedServerDisplayLabel = null;
    
    private String m_title = null;
    private String m_description = null;
    private String m_assignedUser = null;
    private String m_assignedGroup = null;
    private String m_state = null;
    private String m_severity = null;
    private String m_priority = null;
    
    /**
     * Creates a new ExternalEvent reference for the specified identity.
     * @param externalRefId The identity associated by the external system to the
     * external event. Must uniquely identify the external event within the external
     * system.
     */
    public ExternalEventInfo(String externalRefId)
    {
    	// The value is stored as given, with no null check. Being final with no setter, it cannot
    	// change after construction.
    	m_externalRefId = externalRefId;
    }
    
	public String getExternalRefId()
	{
		return m_externalRefId;
	}
	
	public String getDrilldownUrl()
	{
		return m_drilldownUrl;
	}

	public void setDrilldownUrl(String drilldownUrl)
	{
		m_drilldownUrl = drilldownUrl;
	}

	public String getConnectedServerName()
	{
		return m_connectedServerName;
	}

	public void setConnectedServerName(String connectedServerName)
	{
		this.m_connectedServerName = connectedServerName;
	}

	public String getConnectedServerDisplayLabel()
	{
		return m_connectedServerDisplayLabel;
	}

	public void setConnectedServerDisplayLabel(String connectedServerDisplayLabel)
	{
		this.m_connectedServerDisplayLabel = connectedServerDisplayLabel;
	}

	public String getTitle()
	{
		return m_title;
	}

	public void setTitle(String title)
	{
		m_title = title;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}

	public String getAssignedUser()
	{
		return m_assignedUser;
	}

	public void setAssignedUser(String assignedUser)
	{
		m_assignedUser = assignedUser;
	}

	public String getAssignedGroup()
	{
		return m_assignedGroup;
	}

	public void setAssignedGroup(String assignedGroup)
	{
		m_assignedGroup = assignedGroup;
	}

	public String getState()
	{
		return m_state;
	}

	public void setState(String state)
	{
		m_state = state;
	}

	public String getSeverity()
	{
		return m_severity;
	}

	public void setSeverity(String severity)
	{
		m_severity = severity;
	}

	public String getPriority()
	{
		return m_priority;
	}

	public void setPriority(String priority)
	{
		m_priority = priority;
	}
}
