/*
 * A persistent tool category for one customer. It adds a name, label and description to the id,
 * version, customer id and artifact origin that it takes from its base classes.
 * cloneForSerialization builds a fresh instance that carries these seven values.
 */
package com.hp.opr.common.model.tools;

import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.PersistentObject;

import java.util.UUID;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Tool Category: a named group of tools.
 *
 */
public class ToolCategory extends PersistentCustomerObject
{
    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -2213509117265036571L;

    /**
     * Id of the category every tool gets when it has no other.
     */
    public static final UUID DEFAULT_TOOL_CATEGORY_ID = UUID.fromString("5c4cd7b0-21a1-4b8e-9b3e-3f2e4f6a9d10");

    /**
     * name of the category
     */
    private String m_name;

    /**
     * Label
     */
    private String m_label;

    /**
     * Category description
     */
    private String m_description;

    /**
     * Constructor
     */
    public ToolCategory()
    {
        // empty
    }

    /**
     * Constructor with id
     *
     * @param id
     *             identifier
     */
    public ToolCategory(UUID id)
    {
        // Only the id is set; the name, label and description stay null until their setters are
        // called.
        super(id);
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getLabel()
    {
        return m_label;
    }

    public void setLabel(String label)
    {
        m_label = label;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String description)
    {
        m_description = description;
    }

    @Override
    public String toString()
    {
        // The version, customer id and artifact origin are left out of the text.
        return new ToStringBuilder(this).append(getId())
                .append(getName())
                .append(getLabel())
                .append(getDescription())
                .toString();
    }

    @Override
    public PersistentObject cloneForSerialization()
    {
        // The copy is built field by field through the accessors. A field added later to this
        // class or to its bases is not copied unless it gets its own line here.
        ToolCategory copy = new ToolCategory(getId());
        copy.setVersion(getVersion());
        copy.setCustomerId(getCustomerId());
        copy.setArtifactOrigin(getArtifactOrigin());
        copy.setName(getName());
        copy.setLabel(getLabel());
        copy.setDescription(getDescription());
        return copy;
    }
}
