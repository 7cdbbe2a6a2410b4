package com.hp.opr.common.jms;

import com.hp.opr.common.model.NodeInfo;

import java.io.Serializable;
import java.util.Collection;

/**
 * This class is used as a payload object for a JMS message. An EventUpdateObject must be
 * serializable to be able to wrap it in a
 * {@link com.mercury.itsuite.m4j.api.JMSPayloadObjectMessage JMSPayloadObjectMessage} .
 * 
 */
public class EventUpdateObject implements Serializable
{
    /**
     * Subclass payloads depend on this value too, since these fields are written under it.
     */
    private static final long serialVersionUID = -2797279036057541389L;

    /**
     * The enum UpdateType {@link UpdateType}.
     *
     */
    public static enum UpdateType
    {
        /** New Event */
        NEWEVENT,
        
        /** Changed Event */
        CHANGEDEVENT,
        
        /** Relationship Changed */
        RELATIONSHIPCHANGED
    }

    /**
     * The name of the message property holding the payload type.
     */
    public static final String PAYLOAD_TYPE = "PAYLOAD_TYPE";

    /**
     * The payload type value identifying an EventUpdateObject.
     */
    public static final String EVENT_UPDATE_OBJECT = "EventUpdateObject";

    /**
     * Enums serialize by constant name, so renaming an UpdateType constant breaks reading payloads
     * written earlier, while reordering the constants does not.
     */
    protected UpdateType m_type;
    /**
     * Both fields are set only by subclass constructors; the final getters keep subclasses from
     * changing how they are read.
     */
    protected Collection<NodeInfo> m_targetServerList;

    /**
     * @return the target list of servers.
     */
    public final Collection<NodeInfo> getTargetServerList()
    {
        return m_targetServerList;
    }

    /**
     * @return update object type.
     */
    public final UpdateType getType()
    {
        return m_type;
    }
}
