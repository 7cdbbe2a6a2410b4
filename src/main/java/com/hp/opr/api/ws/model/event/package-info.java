/**
 * Web-service model of events; the elements are qualified by the data-model namespace.
 */
@XmlSchema(namespace = "http://opr.example/2009/software/opr/data_model", elementFormDefault = XmlNsForm.QUALIFIED)
package com.hp.opr.api.ws.model.event;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
