/*
 * Holds one dashboard view configuration as an XML string, together with its name, icon URL,
 * description and XML format version, on top of a persistent customer object. The XML comes from
 * DashboardConfigSerializer when the object is built from a DashboardViewConfig.
 * cloneForSerialization relies on the copy constructor and then carries over the persistence
 * version as a separate step.
 */
package com.hp.opr.common.model.dashboard.config;

import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.PersistentObject;

import java.util.UUID;

public class DashboardConfigDto extends PersistentCustomerObject
{
    private static final long serialVersionUID = 7717578418213210313L;
    private String m_xmlDefinition;
    private String m_name;
    private String m_iconUrl;
    private String m_description;
    private Short m_xmlVersion;

    public DashboardConfigDto()
    {
        this(null, null);
    }

    public DashboardConfigDto(final UUID id)
    {
        this(id, null);
    }

    public DashboardConfigDto(final UUID id, final DashboardViewConfig dashboardConfig)
    {
        super(id);
        // A null view config leaves both the XML definition and the name null, which is how the
        // two shorter constructors end up.
        m_xmlDefinition = (dashboardConfig != null ? DashboardConfigSerializer.serialize(dashboardConfig) : null);
        m_name = (dashboardConfig != null ? dashboardConfig.getTitle() : null);
        m_description = null;
        // The XML version is set to 1 even when no config is given, while the icon URL stays null
        // here.
        m_xmlVersion = 1;
    }

    public DashboardConfigDto(final DashboardConfigDto dashboardConfigDto)
    {
        // The copy constructor copies the id and all five fields, but not the persistence version.
        super(dashboardConfigDto.getId());
        m_xmlDefinition = dashboardConfigDto.getXmlDefinition();
        m_name = dashboardConfigDto.getName();
        m_iconUrl = dashboardConfigDto.getIconUrl();
        m_description = dashboardConfigDto.getDescription();
        m_xmlVersion = dashboardConfigDto.getXmlVersion();
    }

    @Override
    public PersistentObject cloneForSerialization()
    {
        PersistentObject clone = new DashboardConfigDto(this);
        // The version has to be set here because the copy constructor does not copy it; without
        // this line the clone would carry the default version.
        clone.setVersion(getVersion());
        return clone;
    }

    public Short getXmlVersion()
    {
        return m_xmlVersion;
    }

    public void setXmlVersion(Short version)
    {
        m_xmlVersion = version;
    }

    public String getXmlDefinition()
    {
        return m_xmlDefinition;
    }

    public void setXmlDefinition(String xmlDefinition)
    {
        m_xmlDefinition = xmlDefinition;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(final String name)
    {
        m_name = name;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(final String description)
    {
        m_description = description;
    }

    public String getIconUrl()
    {
        return m_iconUrl;
    }

    public void setIconUrl(String iconUrl)
    {
        this.m_iconUrl = iconUrl;
    }
}
