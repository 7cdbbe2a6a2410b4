// Stands in for the element declarations of the WS-Addressing (2004/08) binding.
package org.xmlsoap.schemas.ws._2004._08.addressing;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Unlike the generated factory, declares no To, Action or other headers.
 */
@XmlRegistry
public class ObjectFactory
{
    private static final String NS = "http://schemas.xmlsoap.org/ws/2004/08/addressing";

    @XmlElementDecl(namespace = NS, name = "EndpointReference")
    public JAXBElement<EndpointReferenceType> createEndpointReference(EndpointReferenceType value)
    {
        return new JAXBElement<EndpointReferenceType>(new QName(NS, "EndpointReference"), EndpointReferenceType.class, value);
    }
}
