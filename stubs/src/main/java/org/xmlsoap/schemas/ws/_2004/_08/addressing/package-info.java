// Stands in for the XML binding of the WS-Addressing (2004/08) schema.
@XmlSchema(namespace = "http://schemas.xmlsoap.org/ws/2004/08/addressing", elementFormDefault = XmlNsForm.QUALIFIED)
package org.xmlsoap.schemas.ws._2004._08.addressing;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
