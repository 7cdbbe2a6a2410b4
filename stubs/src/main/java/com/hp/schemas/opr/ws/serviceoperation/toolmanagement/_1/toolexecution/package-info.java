// Stands in for the XML binding of the peer server's tool execution schema.
@XmlSchema(namespace = "http://schemas.hp.com/opr/ws/ServiceOperation/ToolManagement/1/ToolExecution", elementFormDefault = XmlNsForm.QUALIFIED)
package com.hp.schemas.opr.ws.serviceoperation.toolmanagement._1.toolexecution;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
