// Stands in for the element declarations of the peer server's tool execution schema.
package com.hp.schemas.opr.ws.serviceoperation.toolmanagement._1.toolexecution;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{
    private static final String NS = "http://schemas.hp.com/opr/ws/ServiceOperation/ToolManagement/1/ToolExecution";

    @XmlElementDecl(namespace = NS, name = "ToolExecution")
    public JAXBElement<ToolExecution> createToolExecution(ToolExecution value)
    {
        return new JAXBElement<ToolExecution>(new QName(NS, "ToolExecution"), ToolExecution.class, value);
    }
}
