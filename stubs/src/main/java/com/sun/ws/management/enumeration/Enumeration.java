// Stands in for the WS-Enumeration (2004/09) layer of the WS-Management client library's
// messages: the Pull and Release requests and the answers to Enumerate and Pull.
package com.sun.ws.management.enumeration;

import com.sun.ws.management.addressing.Addressing;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.Duration;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import org.xmlsoap.schemas.ws._2004._09.enumeration.EnumerateResponse;
import org.xmlsoap.schemas.ws._2004._09.enumeration.PullResponse;

/**
 * Writes Pull and Release requests into the body and reads answers back through the message's XML
 * binding. Each setter empties the body first, so only the last request set remains. Each getter
 * casts the body's first unmarshalled element, so an answer of another type throws
 * ClassCastException.
 */
public class Enumeration extends Addressing
{
    public static final String NS_URI = "http://schemas.xmlsoap.org/ws/2004/09/enumeration";
    public static final QName ENUMERATION_CONTEXT = new QName(NS_URI, "EnumerationContext", "wsen");
    protected static final QName ENUMERATE = new QName(NS_URI, "Enumerate", "wsen");
    protected static final QName PULL = new QName(NS_URI, "Pull", "wsen");
    protected static final QName RELEASE = new QName(NS_URI, "Release", "wsen");
    protected static final QName END_TO = new QName(NS_URI, "EndTo", "wsen");
    protected static final QName EXPIRES = new QName(NS_URI, "Expires", "wsen");
    protected static final QName ITEMS = new QName(NS_URI, "Items", "wsen");

    public Enumeration() throws SOAPException
    {
        super();
    }

    public Enumeration(Addressing other)
    {
        super(other);
    }

    /**
     * Makes the body a Pull of the context; a limit of 0 or less, or a null time, is left out.
     */
    public void setPull(String context, int maxCharacters, int maxElements, Duration maxTime) throws SOAPException
    {
        SOAPElement pull = newBodyElement(PULL);
        pull.addChildElement(ENUMERATION_CONTEXT).addTextNode(context);
        if (maxTime != null)
        {
            pull.addChildElement(new QName(NS_URI, "MaxTime", "wsen")).addTextNode(maxTime.toString());
        }
        if (maxElements > 0)
        {
            pull.addChildElement(new QName(NS_URI, "MaxElements", "wsen")).addTextNode(Integer.toString(maxElements));
        }
        if (maxCharacters > 0)
        {
            pull.addChildElement(new QName(NS_URI, "MaxCharacters", "wsen")).addTextNode(Integer.toString(maxCharacters));
        }
    }

    public void setRelease(String context) throws SOAPException
    {
        newBodyElement(RELEASE).addChildElement(ENUMERATION_CONTEXT).addTextNode(context);
    }

    public EnumerateResponse getEnumerateResponse() throws SOAPException, JAXBException
    {
        return (EnumerateResponse) readBody();
    }

    public PullResponse getPullResponse() throws SOAPException, JAXBException
    {
        return (PullResponse) readBody();
    }
}
