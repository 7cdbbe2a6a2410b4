package com.hp.opr.common.model.tools;

import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.PersistentObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Tool Definition
 *
 */
public class ToolDefinition extends PersistentCustomerObject
{
    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -5894646841416067886L;

    /**
     * name of the tool
     */
    private String m_name;
    
    /**
     * Label
     */
    private String m_label;

    /**
     * Tool description
     */
    private String m_description;

    /**
     * CI type this tool can apply to.
     */
    private String m_ciType;

    /**
     * list of commands that are executable
     */
    private List<ToolCommand> m_commands;

    /**
     * tool category this tool is associated with.
     */
    private ToolCategory m_toolCategory;

    /**
     * Constructor
     */
    public ToolDefinition()
    {
        // empty
    }

    /**
     * Constructor with id
     *
     * @param id
     *             identifier
     */
    public ToolDefinition(UUID id)
    {
        super(id);
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        m_name = name;
    }
    
    /**
     * @return the label
     */
    public String getLabel()
    {
        return m_label;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label)
    {
        m_label = label;
    }

    /**
     * @return the description
     */
    public String getDescription()
    {
        return m_description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description)
    {
        m_description = description;
    }

    /**
     * @return the type of CI this tool can run against
     */
    public String getCiType()
    {
        return m_ciType;
    }

    /**
     * @param type the ciType to set
     */
    public void setCiType(String type)
    {
        m_ciType = type;
    }

    /**
     * @return the commands
     */
    public List<ToolCommand> getCommands()
    {
        // Created on first access, so getCommands never returns null. The returned list is the
        // stored one, and changes to it change this tool.
        if (m_commands == null)
        {
            m_commands = new ArrayList<ToolCommand>();
        }
        return m_commands;
    }

    /**
     * @param commands the commands to set
     */
    public void setCommands(List<ToolCommand> commands)
    {
        // The list reference is stored as given. A null is replaced by a new empty list on the
        // next getCommands call.
        m_commands = commands;
    }
    
    /**
     * Get the tool category.
     * 
     * @return the tool category associated with the tool.
     */
    public ToolCategory getToolCategory()
    {
        return m_toolCategory;
    }

    /**
     * Set the tool category for the tool.
     * 
     * @param category
     *            the tool category to set.
     */
    public void setToolCategory(ToolCategory category)
    {
        m_toolCategory = category;
    }


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Goes through getCommands, so calling toString on a tool without commands also creates
        // its empty command list.
        return new ToStringBuilder(this).append(getId())
                .append(getName())
                .append(getLabel())
                .append(getDescription())
                .append(getCiType())
                .append(getCommands().toArray())
                .toString();
    }
    
    @Override
    public PersistentObject cloneForSerialization()
    {
        // The copy keeps only the id and version. Name, label, description, CI type and category
        // stay null.
        ToolDefinition copy = new ToolDefinition(getId());
        copy.setVersion(getVersion());
        
        //do not copy name, label, description, ci type, and tool category for proxy
        
        //for commands, we clone one more level for command type needed for proxy 
        List<ToolCommand> copyCommandsList = new ArrayList<ToolCommand>();
        for(ToolCommand command : getCommands())
        {
            // Each copied command carries only its type. All its other fields keep the defaults of
            // a new ToolCommand.
            ToolCommand newCommand = new ToolCommand();
            newCommand.setType(command.getType());
            copyCommandsList.add(newCommand);
        }
        copy.setCommands(copyCommandsList);
        return copy;
    }
    
    /**
     * Returns this same instance, not a copy, after each command's toString has loaded its lazy
     * data. A tool without commands gets an empty list.
     */
    @Override
    public ToolDefinition expandLazyReferences()
    {
        // expand the commands
        for (ToolCommand c : getCommands())
        {
            // call to trigger the selects
            c.toString();
        }
        return this;
    }
}
