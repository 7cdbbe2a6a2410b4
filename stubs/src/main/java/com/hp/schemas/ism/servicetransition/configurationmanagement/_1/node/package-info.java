// Stands in for the XML binding of the peer server's node schema.
@XmlSchema(namespace = "http://schemas.hp.com/ism/ServiceTransition/ConfigurationManagement/1/Node", elementFormDefault = XmlNsForm.QUALIFIED)
package com.hp.schemas.ism.servicetransition.configurationmanagement._1.node;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
