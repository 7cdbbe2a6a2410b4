// Stands in for the WS-Eventing (2004/08) layer of the WS-Management client library's messages:
// the Renew and Unsubscribe requests, the subscription identifier and the answer to Subscribe.
package com.sun.ws.management.eventing;

import com.sun.ws.management.addressing.Addressing;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;

import org.xmlsoap.schemas.ws._2004._08.eventing.SubscribeResponse;

public class Eventing extends Addressing
{
    public static final String NS_URI = "http://schemas.xmlsoap.org/ws/2004/08/eventing";
    public static final QName IDENTIFIER = new QName(NS_URI, "Identifier", "wse");
    protected static final QName SUBSCRIBE = new QName(NS_URI, "Subscribe", "wse");
    protected static final QName EXPIRES = new QName(NS_URI, "Expires", "wse");

    public Eventing() throws SOAPException
    {
        super();
    }

    public Eventing(Addressing other)
    {
        super(other);
    }

    /**
     * Sets the identifier of the subscription the message is about.
     */
    public void setIdentifier(String identifier) throws SOAPException
    {
        setHeaderText(IDENTIFIER, identifier);
    }

    public void setRenew(String expires) throws SOAPException
    {
        newBodyElement(new QName(NS_URI, "Renew", "wse")).addChildElement(EXPIRES).addTextNode(expires);
    }

    public void setUnsubscribe() throws SOAPException
    {
        newBodyElement(new QName(NS_URI, "Unsubscribe", "wse"));
    }

    public SubscribeResponse getSubscribeResponse() throws SOAPException, JAXBException
    {
        return (SubscribeResponse) readBody();
    }
}
