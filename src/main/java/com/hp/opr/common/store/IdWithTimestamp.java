package com.hp.opr.common.store;

import java.io.Serializable;
import java.util.UUID;

/**
 * The id of an event together with a timestamp in milliseconds (0 when unknown).
 */
public class IdWithTimestamp implements Serializable
{
    private static final long serialVersionUID = -8425417390275513860L;

    private final UUID m_id;

    private final long m_timestamp;


    public IdWithTimestamp( UUID id, long timestamp)
    {
        m_id = id;
        m_timestamp = timestamp;
    }


    public UUID getId()
    {
        return m_id;
    }


    public long getTimestamp()
    {
        return m_timestamp;
    }
}
