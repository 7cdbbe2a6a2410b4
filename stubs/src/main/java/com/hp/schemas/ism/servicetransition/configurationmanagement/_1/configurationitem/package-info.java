// Stands in for the XML binding of the peer server's configuration item schema.
@XmlSchema(namespace = "http://schemas.hp.com/ism/ServiceTransition/ConfigurationManagement/1/ConfigurationItem", elementFormDefault = XmlNsForm.QUALIFIED)
package com.hp.schemas.ism.servicetransition.configurationmanagement._1.configurationitem;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
