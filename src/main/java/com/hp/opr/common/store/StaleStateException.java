/*
 * Store exception that records which entity, by name and identifier, a stale state failure
 * concerns, and wraps the underlying exception as its cause.
 */
package com.hp.opr.common.store;

import java.io.Serializable;

public class StaleStateException extends StoreAccessException
{

    private final String m_entityName;

    /**
     * Kept as Serializable so that ids of any serializable type fit.
     */
    private final Serializable m_identifier;

    private static final long serialVersionUID = -2650679137032259558L;


    public StaleStateException( String entityName, Serializable identifier, Exception cause)
    {
        super( cause);
        m_entityName = entityName;
        m_identifier = identifier;
    }


    public String getEntityName()
    {
        return m_entityName;
    }


    public Serializable getIdentifier()
    {
        return m_identifier;
    }
}
