package com.hp.opr.db.api;

import java.sql.SQLException;

/**
 * Thrown when no connection to the database can be had.
 */
public class NoDBConnectionException extends SQLException
{
    private static final long serialVersionUID = 1L;

    public NoDBConnectionException(String message)
    {
        super(message);
    }

    public NoDBConnectionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
