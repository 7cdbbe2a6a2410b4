package com.hp.opr.common.store;

/**
 * Base of the store's exceptions: a load, save, delete or query on the store failed. Unchecked,
 * so callers catch it only where they can recover.
 */
public class StoreAccessException extends RuntimeException
{

    private static final long serialVersionUID = -4172365602186372049L;


    public StoreAccessException( String message)
    {
        super( message);
    }


    public StoreAccessException( String message, Throwable cause)
    {
        super( message, cause);
    }


    public StoreAccessException( Throwable cause)
    {
        super( cause);
    }
}
