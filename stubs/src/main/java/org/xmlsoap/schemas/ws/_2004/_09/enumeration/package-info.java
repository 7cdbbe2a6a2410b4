// Stands in for the XML binding of the WS-Enumeration (2004/09) schema.
@XmlSchema(namespace = "http://schemas.xmlsoap.org/ws/2004/09/enumeration", elementFormDefault = XmlNsForm.QUALIFIED)
package org.xmlsoap.schemas.ws._2004._09.enumeration;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
