// Stands in for the error of the agent's communication library on an address it cannot use.
package com.hp.ov.bbc;

public class MalformedURIException extends Exception
{
    private static final long serialVersionUID = 1L;

    public MalformedURIException(String message)
    {
        super(message);
    }
}
