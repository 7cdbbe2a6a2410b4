package com.hp.opr.common.model.tools;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One executable command of a tool: what to run (command and arguments), how (type), where
 * (target node) and as whom (user name and password).
 *
 */
public class ToolCommand implements Serializable
{
    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 3390452814620733185L;

    /**
     * kind of command
     */
    private ToolType m_type;

    /**
     * the command line, without arguments
     */
    private String m_command;

    /**
     * arguments appended to the command
     */
    private String m_arguments;

    /**
     * the node the command runs on
     */
    private String m_target;

    /**
     * user the command runs as
     */
    private String m_username;

    /**
     * password of that user
     */
    private String m_password;

    /**
     * Constructor
     */
    public ToolCommand()
    {
        // empty
    }

    public ToolType getType()
    {
        return m_type;
    }

    public void setType(ToolType type)
    {
        m_type = type;
    }

    public String getCommand()
    {
        return m_command;
    }

    public void setCommand(String command)
    {
        m_command = command;
    }

    public String getArguments()
    {
        return m_arguments;
    }

    public void setArguments(String arguments)
    {
        m_arguments = arguments;
    }

    public String getTarget()
    {
        return m_target;
    }

    public void setTarget(String target)
    {
        m_target = target;
    }

    public String getUsername()
    {
        return m_username;
    }

    public void setUsername(String username)
    {
        m_username = username;
    }

    public String getPassword()
    {
        return m_password;
    }

    public void setPassword(String password)
    {
        m_password = password;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // The password is left out.
        return new ToStringBuilder(this).append(getType())
                .append(getCommand())
                .append(getArguments())
                .append(getTarget())
                .append(getUsername())
                .toString();
    }
}
