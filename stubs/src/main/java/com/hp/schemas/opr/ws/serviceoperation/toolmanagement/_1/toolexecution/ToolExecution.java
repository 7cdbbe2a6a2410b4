// Stands in for the peer server's tool execution resource: a command of a type run on a node as a
// user, and the id the server gives the run.
package com.hp.schemas.opr.ws.serviceoperation.toolmanagement._1.toolexecution;

import com.hp.schemas.ism.servicetransition.configurationmanagement._1.node.NodeReferenceType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"id", "command", "commandType", "node", "user", "password", "context"})
public class ToolExecution
{
    @XmlElement(name = "ID")
    private String id;

    @XmlElement(name = "Command")
    private String command;

    @XmlElement(name = "CommandType")
    private String commandType;

    @XmlElement(name = "Node")
    private NodeReferenceType node;

    @XmlElement(name = "User")
    private String user;

    @XmlElement(name = "Password")
    private String password;

    @XmlElement(name = "Context")
    private String context;

    public String getID()
    {
        return id;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    public void setCommandType(String commandType)
    {
        this.commandType = commandType;
    }

    public void setNode(NodeReferenceType node)
    {
        this.node = node;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setContext(String context)
    {
        this.context = context;
    }
}
