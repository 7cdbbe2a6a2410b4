// Stands in for the element declarations of the WS-Eventing (2004/08) binding.
package org.xmlsoap.schemas.ws._2004._08.eventing;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Unlike the generated factory, declares only Identifier among elements, not Subscribe.
 */
@XmlRegistry
public class ObjectFactory
{
    private static final String NS = "http://schemas.xmlsoap.org/ws/2004/08/eventing";

    public SubscribeResponse createSubscribeResponse()
    {
        return new SubscribeResponse();
    }

    public FilterType createFilterType()
    {
        return new FilterType();
    }

    @XmlElementDecl(namespace = NS, name = "Identifier")
    public JAXBElement<String> createIdentifier(String value)
    {
        return new JAXBElement<String>(new QName(NS, "Identifier"), String.class, value);
    }
}
