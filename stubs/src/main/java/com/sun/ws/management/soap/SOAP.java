// Stands in for the SOAP layer of the WS-Management client library's messages (SOAP 1.2).
package com.sun.ws.management.soap;

import com.sun.ws.management.Message;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;

public class SOAP extends Message
{
    public static final QName MUST_UNDERSTAND = new QName(SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE, "mustUnderstand", "env");

    public SOAP() throws SOAPException
    {
        super();
    }

    public SOAP(Message other)
    {
        super(other);
    }

    public SOAP(InputStream in) throws SOAPException, IOException
    {
        super(in);
    }
}
