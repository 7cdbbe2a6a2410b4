// Stands in for the WS-Transfer (2004/09) layer of the WS-Management client library's messages:
// the resource a Get, Put or Create carries in the body.
package com.sun.ws.management.transfer;

import com.sun.ws.management.addressing.Addressing;

import javax.xml.bind.JAXBException;
import javax.xml.soap.SOAPException;

public class Transfer extends Addressing
{
    public static final String NS_URI = "http://schemas.xmlsoap.org/ws/2004/09/transfer";

    public Transfer() throws SOAPException
    {
        super();
    }

    public Transfer(Addressing other)
    {
        super(other);
    }

    /**
     * @return The body's resource read through the binding (a bound type or a JAXBElement, a DOM
     *         element when the binding does not know it), or null when the body is empty.
     */
    public Object getResource() throws JAXBException, SOAPException
    {
        return readBody();
    }
}
