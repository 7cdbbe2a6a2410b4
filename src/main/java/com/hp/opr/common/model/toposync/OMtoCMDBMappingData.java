package com.hp.opr.common.model.toposync;

/**
 * This class is used to represent the relationship between a id in OM's data repository
 * and a id for a corresponding external CMDB or Accounting type.
 */
public class OMtoCMDBMappingData
{
    /**
     * Every field can be changed through setters after construction and none is validated, so null
     * ids and host names are accepted.
     */
    private String m_oMCId              = null;
    private String m_oMHostname         = null;
    private String m_uCMDBId            = null;
    private String m_uCMDBType          = null;
    private String m_uCMDBHostId        = null;
    private boolean m_isAlias           = false;
    private boolean m_isDecommissioned  = false;
    
    //Protected default constructor to alert programmers that they shouldn't be instantiating an empty object
    protected OMtoCMDBMappingData() {}
    
    /** create a new object instance without a host name
     * 
     * @param oMCID             ID of the CI in OM' database
     * @param uCMDBID           ID of the CI in external CMDB database
     * @param type              CI type of the CMDB CI
     * @param uCMDBHostID       Host ID of the CI that exists in CMDB, if any
     * @param isAlias           Whether the CI is an alias for the master CI. In this case, the objects
     *                              hosted on this CI should not be displayed in the tree or sent to reporting.
     * @param isDecommissioned  Whether the CI is decommissioned
     */
    public OMtoCMDBMappingData(String oMCID, String uCMDBID, String type, String uCMDBHostID, boolean isAlias, boolean isDecommissioned)
    {
        m_oMCId = oMCID;
        // Only the seven-argument constructor sets a host name. Objects built here start with it
        // null until setOMHostname is called.
        m_oMHostname = null;
        m_uCMDBId = uCMDBID;
        m_uCMDBType = type;
        m_uCMDBHostId = uCMDBHostID;
        m_isAlias = isAlias;
        m_isDecommissioned = isDecommissioned;
    }
    
    /** create a new object instance
     * 
     * @param oMCID             ID of the CI in OM' database
     * @param oMHostName        Name of the host for the CI
     * @param uCMDBID           ID of the CI in external CMDB database
     * @param type              CI type of the CMDB CI
     * @param uCMDBHostID       Host ID of the CI that exists in CMDB, if any
     * @param isAlias           Whether the CI is an alias for the master CI. In this case, the objects
     *                              hosted on this CI should not be displayed in the tree.
     * @param isDecommissioned  Whether the CI is decommissioned
     */
    public OMtoCMDBMappingData(String oMCID, String oMHostName, String uCMDBID, String type, String uCMDBHostID, boolean isAlias, boolean isDecommissioned)
    {
        // Same as the six-argument form, except that the host name is also taken from the caller.
        m_oMCId = oMCID;
        m_oMHostname = oMHostName;
        m_uCMDBId = uCMDBID;
        m_uCMDBType = type;
        m_uCMDBHostId = uCMDBHostID;
        m_isAlias = isAlias;
        m_isDecommissioned = isDecommissioned;
    }

    /**
     * @return the m_uCMDBId
     */
    public String getUCMDBId()
    {
        return m_uCMDBId;
    }

    /**
     * @param id the m_uCMDBId to set
     */
    public void setUCMDBId( String id)
    {
        m_uCMDBId = id;
    }

    /**
     * @return the m_uCMDBType
     */
    public String getUCMDBType()
    {
        return m_uCMDBType;
    }

    /**
     * @param type the m_uCMDBType to set
     */
    public void setUCMDBType( String type)
    {
        m_uCMDBType = type;
    }

    /**
     * @return the m_oMCId
     */
    public String getOMCId()
    {
        return m_oMCId;
    }

    /**
     * @param id the m_oMCId to set
     */
    public void setOMCId( String id)
    {
        m_oMCId = id;
    }

    /**
     * @return the m_uCMDBHostId
     */
    public String getHostCIId()
    {
        // Reads the CMDB host id. There is no separate host CI field behind this accessor.
        return m_uCMDBHostId;
    }

    /**
     * @param hostId the m_uCMDBHostId to set
     */
    public void setHostCIId( String hostId)
    {
        // Writes the same field that is passed as uCMDBHostID to the constructors.
        m_uCMDBHostId = hostId;
    }

    /**
     * @return the m_isAlias
     */
    public boolean getIsAlias()
    {
        return m_isAlias;
    }

    /**
     * @param isAlias the m_isAlias to set
     */
    public void setIsAlias( boolean isAlias)
    {
        m_isAlias = isAlias;
    }


    /**
     * Null when the object was built with the six-argument constructor and no host name was set
     * later.
     */
    public String getOMHostname() {
        return m_oMHostname;
    }

    public void setOMHostname(String omHostname) {
        this.m_oMHostname = omHostname;
    }

    public boolean getIsDecommissioned() {
        return m_isDecommissioned;
    }

    public void setIsDecommissioned(boolean isDecommissioned) {
        this.m_isDecommissioned = isDecommissioned;
    }
}
