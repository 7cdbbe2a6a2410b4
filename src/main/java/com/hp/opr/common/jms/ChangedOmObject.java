package com.hp.opr.common.jms;

import com.hp.opr.common.store.event.StoreUpdateEvent;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.util.api.logger.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.UUID;

/**
 * This class is used as a payload object for a JMS message. It encapsulates an
 * {@link StoreUpdateEvent}. A ChangedOmObject must be serializable to be able to wrap it in a
 * {@link com.mercury.itsuite.m4j.api.JMSPayloadObjectMessage JMSPayloadObjectMessage} .
 * 
 */
public class ChangedOmObject extends OmSyncObject
{
    /**
     * Changing this value makes blobs written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 8640608181384248379L;

    static private final Logger s_log = Logger.get(ChangedOmObject.class);

    private final UUID m_eventId;
    private final StoreUpdateEvent m_updateEvent;
    private final ForwardingInfoCollection m_newOperationServerList;

    /**
     * Constructs a ChangedOmObject.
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
    public ChangedOmObject(UUID incId, StoreUpdateEvent uEvent,
            ForwardingInfoCollection nosl, ForwardingInfoCollection otl, UpdateType type)
    {
        m_eventId = incId;
        m_updateEvent = uEvent;
        m_newOperationServerList = nosl;
        // m_targetServerList and m_type are inherited from OmSyncObject, not declared in this
        // class.
        m_targetServerList = otl;
        m_type = type;
    }

    /**
     * @return the id of the event
     */
    public UUID getEventId()
    {
        return m_eventId;
    }

    /**
     * @return UpdateEvent
     */
    public StoreUpdateEvent getUpdateEvent()
    {
        return m_updateEvent;
    }

    /**
     * @return the new operation server list
     */
    public ForwardingInfoCollection getNewOperationServerList()
    {
        return m_newOperationServerList;
    }

    /**
     * Deserializes the rawData object. The object will be cast into a ChangedOmObject object
     */
    public static OmSyncObject deserialize(Blob blob)
    {
        ChangedOmObject changedOmObject = null;
        try
        {
            ObjectInputStream ois = new ObjectInputStream(blob.getBinaryStream());

            try
            {
                // A stored object of any other class makes this cast throw ClassCastException,
                // which is not caught here.
                changedOmObject = (ChangedOmObject) ois.readObject();
            }
            // Ensure the stream is closed even if reading fails
            finally
            {
                // Closing the object stream also closes the blob's binary stream that it wraps.
                ois.close();
            }

        }
        catch (IOException e)
        {
            s_log.error(e, "Failed to deserialize ChangedOmObject");
        }
        catch (SQLException e)
        {
            s_log.error(e, "Failed to deserialize ChangedOmObject");
        }
        catch (ClassNotFoundException e)
        {
            s_log.error(e, "Failed to deserialize ChangedOmObject");
        }

        // Read failures are logged, not rethrown, and give null, so callers must check for null.
        return changedOmObject;
    }

    /**
     * @param oldServerDnsName old DNS name
     * @param oldServerIpAddress old IP address
     * @param newServerDnsName new DNS name
     * @param newServerIpAddress new IP address
     */
    @Override
    public void switchServer(String oldServerDnsName, String oldServerIpAddress,
            String newServerDnsName, String newServerIpAddress)
    {
        m_newOperationServerList.switchServer(oldServerDnsName, oldServerIpAddress, newServerDnsName,
                newServerIpAddress);

        // After this object's own list, the same old and new names and addresses go to the base
        // class for its part of the switch.
        super.switchServerInternal(oldServerDnsName, oldServerIpAddress, newServerDnsName,
                newServerIpAddress);
    }
}
