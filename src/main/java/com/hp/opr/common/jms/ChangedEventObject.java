package com.hp.opr.common.jms;

import com.hp.opr.common.model.NodeInfo;
import com.hp.opr.common.store.event.StoreUpdateEvent;

import java.util.Collection;
import java.util.UUID;

/**
 * This class is used as a payload object for a JMS message. It encapsulates an
 * {@link StoreUpdateEvent}. A ChangedEventObject must be serializable to be able to wrap it in a
 * {@link com.mercury.itsuite.m4j.api.JMSPayloadObjectMessage JMSPayloadObjectMessage} .
 * 
 */
public class ChangedEventObject extends EventUpdateObject
{

    /**
     * Changing this value makes payloads written with the old value unreadable.
     */
    private static final long serialVersionUID = 8640608181384248379L;

    private final UUID m_incId;
    private final StoreUpdateEvent m_updateEvent;
    private final Collection<NodeInfo> m_newOperationServerList;

    /**
     * Constructs a ChangedEventObject.
     * 
     * @param incId
     *            the id of the event
     * @param uEvent
     *            the update event
     * @param nosl
     *            the new operation server list
     * @param otl
     *            the target server list
     * @param type
     *            the type
     */
    public ChangedEventObject(UUID incId, StoreUpdateEvent uEvent,
            Collection<NodeInfo> nosl, Collection<NodeInfo> otl, UpdateType type)
    {
        m_incId = incId;
        m_updateEvent = uEvent;
        // The collections are stored as passed, not copied, so later changes by the caller show
        // through and are serialized with this object.
        m_newOperationServerList = nosl;
        // m_targetServerList and m_type are protected fields of EventUpdateObject, set here once
        // per object.
        m_targetServerList = otl;
        m_type = type;
    }

    /**
     * @return the id of the event
     */
    public UUID getEventId()
    {
        return m_incId;
    }

    /**
     * @return UpdateEvent
     */
    public StoreUpdateEvent getUpdateEvent()
    {
        return m_updateEvent;
    }

    /**
     * @return Collection of NodeInfo
     */
    public Collection<NodeInfo> getNewOperationServerList()
    {
        return m_newOperationServerList;
    }
}
