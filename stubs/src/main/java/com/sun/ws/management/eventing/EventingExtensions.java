// Stands in for the WS-Management extensions of WS-Eventing in the WS-Management client library:
// the Subscribe request with a delivery mode (such as delivery by Pull).
package com.sun.ws.management.eventing;

import com.sun.ws.management.addressing.Addressing;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import org.xmlsoap.schemas.ws._2004._08.addressing.EndpointReferenceType;
import org.xmlsoap.schemas.ws._2004._08.eventing.FilterType;

public class EventingExtensions extends Eventing
{
    public EventingExtensions() throws SOAPException
    {
        super();
    }

    public EventingExtensions(Addressing other)
    {
        super(other);
    }

    /**
     * Makes the body a Subscribe; null arguments are left out, the further objects are written
     * after the rest.
     */
    public void setSubscribe(EndpointReferenceType endTo, String deliveryMode, EndpointReferenceType notifyTo, String expires,
            FilterType filter, Object... extensions) throws SOAPException, JAXBException
    {
        SOAPElement subscribe = newBodyElement(SUBSCRIBE);
        if (endTo != null)
        {
            getXmlBinding().marshal(new JAXBElement<EndpointReferenceType>(new QName(NS_URI, "EndTo", "wse"), EndpointReferenceType.class, endTo),
                    subscribe);
        }
        SOAPElement delivery = subscribe.addChildElement(new QName(NS_URI, "Delivery", "wse"));
        if (deliveryMode != null)
        {
            delivery.setAttributeNS(null, "Mode", deliveryMode);
        }
        if (notifyTo != null)
        {
            getXmlBinding().marshal(new JAXBElement<EndpointReferenceType>(new QName(NS_URI, "NotifyTo", "wse"), EndpointReferenceType.class,
                    notifyTo), delivery);
        }
        if (expires != null)
        {
            subscribe.addChildElement(EXPIRES).addTextNode(expires);
        }
        if (filter != null)
        {
            getXmlBinding().marshal(new JAXBElement<FilterType>(new QName(NS_URI, "Filter", "wse"), FilterType.class, filter), subscribe);
        }
        for (Object extension : (extensions == null) ? new Object[0] : extensions)
        {
            getXmlBinding().marshal(extension, subscribe);
        }
    }
}
