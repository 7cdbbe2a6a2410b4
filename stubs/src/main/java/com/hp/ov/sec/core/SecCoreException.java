// Stands in for the error of the agent's security core.
package com.hp.ov.sec.core;

public class SecCoreException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SecCoreException(String message)
    {
        super(message);
    }
}
