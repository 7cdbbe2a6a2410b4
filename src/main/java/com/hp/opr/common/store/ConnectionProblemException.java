package com.hp.opr.common.store;

/**
 * Store exception for a lost or missing database connection.
 */
public class ConnectionProblemException extends StoreAccessException
{

    private static final long serialVersionUID = 7812365409934171236L;


    public ConnectionProblemException( String message, Throwable cause)
    {
        super( message, cause);
    }


    public ConnectionProblemException( Throwable cause)
    {
        super( cause);
    }
}
