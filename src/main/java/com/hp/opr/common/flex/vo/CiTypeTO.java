package com.hp.opr.common.flex.vo;

import java.io.Serializable;
import java.util.List;

/**
 *
 * Transfer object of one CI type for the UI: its name, label, description and icon, with links to
 * its parent and child types, so the type tree can be walked both up and down.
 *
 */
public class CiTypeTO implements Serializable
{
    private static final long serialVersionUID = -2418962410355816240L;

    private String m_name;
    private String m_label;
    private String m_description;
    private String m_iconPath;
    private CiTypeTO m_parent;
    private List< CiTypeTO > m_children;

    public String getName()
    {
        return m_name;
    }

    public void setName( String name )
    {
        m_name = name;
    }

    public String getLabel()
    {
        return m_label;
    }

    public void setLabel( String label )
    {
        m_label = label;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription( String description )
    {
        m_description = description;
    }

    public String getIconPath()
    {
        return m_iconPath;
    }

    public void setIconPath( String iconPath )
    {
        m_iconPath = iconPath;
    }

    public CiTypeTO getParent()
    {
        return m_parent;
    }

    public void setParent( CiTypeTO parent )
    {
        m_parent = parent;
    }

    public List< CiTypeTO > getChildren()
    {
        return m_children;
    }

    public void setChildren( List< CiTypeTO > children )
    {
        m_children = children;
    }
}
