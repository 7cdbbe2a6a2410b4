// Stands in for the element declarations of the peer server's configuration item schema.
package com.hp.schemas.ism.servicetransition.configurationmanagement._1.configurationitem;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{
    private static final String NS = "http://schemas.hp.com/ism/ServiceTransition/ConfigurationManagement/1/ConfigurationItem";

    @XmlElementDecl(namespace = NS, name = "ConfigurationItem")
    public JAXBElement<ConfigurationItemType> createConfigurationItem(ConfigurationItemType value)
    {
        return new JAXBElement<ConfigurationItemType>(new QName(NS, "ConfigurationItem"), ConfigurationItemType.class, value);
    }
}
