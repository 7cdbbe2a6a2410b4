// Stands in for the error of the WS-Management client library when the server answers with a SOAP
// fault; the message is the fault's reason.
package com.sun.ws.management.client.exceptions;

import javax.xml.soap.SOAPFault;

public class FaultException extends Exception
{
    private static final long serialVersionUID = 1L;

    public FaultException(SOAPFault fault)
    {
        super(fault.getFaultString());
    }

    protected FaultException(String message)
    {
        super(message);
    }
}
