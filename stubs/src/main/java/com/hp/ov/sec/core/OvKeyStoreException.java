// Stands in for the error of the agent's certificate store client.
package com.hp.ov.sec.core;

public class OvKeyStoreException extends Exception
{
    private static final long serialVersionUID = 1L;

    public OvKeyStoreException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
