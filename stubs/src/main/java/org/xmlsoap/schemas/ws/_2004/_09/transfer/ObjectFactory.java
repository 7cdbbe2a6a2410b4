// Stands in for the element declarations of the WS-Transfer (2004/09) binding: the endpoint
// reference of a created resource.
package org.xmlsoap.schemas.ws._2004._09.transfer;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

import org.xmlsoap.schemas.ws._2004._08.addressing.EndpointReferenceType;

@XmlRegistry
public class ObjectFactory
{
    private static final String NS = "http://schemas.xmlsoap.org/ws/2004/09/transfer";

    @XmlElementDecl(namespace = NS, name = "ResourceCreated")
    public JAXBElement<EndpointReferenceType> createResourceCreated(EndpointReferenceType value)
    {
        return new JAXBElement<EndpointReferenceType>(new QName(NS, "ResourceCreated"), EndpointReferenceType.class, value);
    }
}
