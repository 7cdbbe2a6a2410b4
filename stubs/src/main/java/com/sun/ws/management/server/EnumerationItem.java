// Stands in for an item of an enumeration in the WS-Management client library: the item (a bound
// type, a JAXBElement or a DOM element) and, when the server sent one, its endpoint reference.
package com.sun.ws.management.server;

import org.xmlsoap.schemas.ws._2004._08.addressing.EndpointReferenceType;

public class EnumerationItem
{
    private final Object m_item;
    private final EndpointReferenceType m_endpointReference;

    public EnumerationItem(Object item, EndpointReferenceType endpointReference)
    {
        m_item = item;
        m_endpointReference = endpointReference;
    }

    public Object getItem()
    {
        return m_item;
    }

    public EndpointReferenceType getEndpointReference()
    {
        return m_endpointReference;
    }
}
