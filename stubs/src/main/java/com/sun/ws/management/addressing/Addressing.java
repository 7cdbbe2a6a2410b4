// Stands in for the WS-Addressing (2004/08) layer of the WS-Management client library's
// messages: destination, action, reply address, message id and reference parameters in the SOAP
// header.
package com.sun.ws.management.addressing;

import com.sun.ws.management.Message;
import com.sun.ws.management.soap.SOAP;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import org.xmlsoap.schemas.ws._2004._08.addressing.ReferenceParametersType;

public class Addressing extends SOAP
{
    public static final String NS_URI = "http://schemas.xmlsoap.org/ws/2004/08/addressing";
    public static final QName TO = new QName(NS_URI, "To", "wsa");
    public static final QName ACTION = new QName(NS_URI, "Action", "wsa");
    public static final QName REPLY_TO = new QName(NS_URI, "ReplyTo", "wsa");
    public static final QName MESSAGE_ID = new QName(NS_URI, "MessageID", "wsa");
    public static final QName ADDRESS = new QName(NS_URI, "Address", "wsa");

    public Addressing() throws SOAPException
    {
        super();
    }

    public Addressing(Message other)
    {
        super(other);
    }

    public Addressing(InputStream in) throws SOAPException, IOException
    {
        super(in);
    }

    public void setTo(String to) throws SOAPException
    {
        setHeaderText(TO, to);
    }

    /**
     * @return The destination address, or null when the message has none.
     */
    public String getTo() throws SOAPException
    {
        SOAPElement to = getHeaderElement(TO);
        return (to == null) ? null : to.getTextContent().trim();
    }

    public void setAction(String action) throws SOAPException
    {
        setHeaderText(ACTION, action);
    }

    public void setReplyTo(String address) throws SOAPException
    {
        removeHeaders(REPLY_TO);
        getHeader().addHeaderElement(REPLY_TO).addChildElement(ADDRESS).addTextNode(address);
    }

    public void setMessageId(String id) throws SOAPException
    {
        setHeaderText(MESSAGE_ID, id);
    }

    /**
     * Writes each reference parameter into the header, as a message to the endpoint must.
     */
    public void addHeaders(ReferenceParametersType parameters) throws SOAPException, JAXBException
    {
        if (parameters != null)
        {
            for (Object parameter : parameters.getAny())
            {
                getXmlBinding().marshal(parameter, getHeader());
            }
        }
    }
}
