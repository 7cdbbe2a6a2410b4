/*
 * Store access exception for constraint failures, with constructors for a message, a message with
 * a cause, or a cause alone, each passed straight to StoreAccessException.
 */
package com.hp.opr.common.store;

public class StoreConstraintException extends StoreAccessException
{

    private static final long serialVersionUID = 1404016453242699741L;


    public StoreConstraintException( String message)
    {
        super( message);
    }


    public StoreConstraintException( String message, Throwable cause)
    {
        super( message, cause);
    }


    public StoreConstraintException( Throwable cause)
    {
        super( cause);
    }
}
