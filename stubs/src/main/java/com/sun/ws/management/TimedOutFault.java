// Stands in for the WS-Management fault "the operation has timed out", with its detail nodes.
package com.sun.ws.management;

import com.sun.ws.management.client.exceptions.FaultException;

import org.w3c.dom.Node;

public class TimedOutFault extends FaultException
{
    private static final long serialVersionUID = 1L;

    public TimedOutFault(Node[] details)
    {
        super("The operation has timed out.");
    }
}
