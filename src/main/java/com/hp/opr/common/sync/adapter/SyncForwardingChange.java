package com.hp.opr.common.sync.adapter;

import com.hp.opr.api.ws.model.event.OprEventChange;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;

import java.io.Serializable;

/**
 * A container for an event change and its forwarding record.
 */
public class SyncForwardingChange implements Serializable
{
    /**
     * Changing this value stops deserialization of instances written with the current one.
     */
    private static final long serialVersionUID = 4252635144563354296L;

    private final OprEventChange m_change;
    private final OprForwardingInfo m_info;

    /**
     * Neither argument is checked; nulls are stored and returned as given.
     */
    public SyncForwardingChange(OprEventChange change, OprForwardingInfo info)
    {
        m_change = change;
        m_info = info;
    }

    /**
     * @return the change
     */
    public OprEventChange getChange()
    {
        return m_change;
    }

    /**
     * @return the info
     */
    public OprForwardingInfo getInfo()
    {
        return m_info;
    }
}
