package com.hp.opr.common.model.sync;

import com.hp.opr.common.jms.OmSyncObject;
import com.hp.opr.common.model.ForwardingType;
import com.hp.opr.common.model.PersistentObject;

import java.sql.Blob;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The model for the event sync buffer record, holding the sync object of an event together with
 * the server it is synchronized through.
 */
public class EventSyncBuffer extends PersistentObject {

    /**
     * The sync object is held in two forms: the blob and the deserialized object.
     * m_serializeBlobAgain tracks when the blob is out of date with the object.
     */
    private static final long serialVersionUID = -6696975961793622136L;

    /* Id of the event */
    private String m_identifier;

    /* Sequence number of this buffer */
    private long m_seqNumber;

    /* Time this object was created */
    private Date m_timeCreated;

    /* the core component system ID */
    private String m_coreId;

    /* ID of the connected server */
    private UUID m_connectedServerId;

    /* DNS name of the server */
    private String m_dnsName;

    /* IP address of the server */
    private String m_ipAddress;

    /* Type of synchronization being done */
    private ForwardingType m_forwardingType;

    /* Serialized form of the sync object */
    private Blob m_blob;

    /* Whether the sync object must be serialized into m_blob again */
    private boolean m_serializeBlobAgain;

    /* Deserialized state of the m_blob field */
    private OmSyncObject m_omSyncObject;

    /**
     * The Default Constructor
     */
    public EventSyncBuffer() {
        // Nothing
    }

    /**
     * The copy constructor
     * 
     * @param orig the original buffer object
     */
    public EventSyncBuffer(EventSyncBuffer orig) {
        // The sync object is shared with the original by reference, not copied.
        m_identifier = orig.m_identifier;
        m_coreId = orig.m_coreId;
        m_timeCreated = orig.m_timeCreated;
        m_connectedServerId = orig.m_connectedServerId;
        m_dnsName = orig.m_dnsName;
        m_ipAddress = orig.m_ipAddress;
        m_forwardingType = orig.m_forwardingType;
        m_omSyncObject = orig.m_omSyncObject;
        m_serializeBlobAgain = true;
        m_seqNumber = orig.m_seqNumber;
    }

    public long getSeqNumber() {
        return m_seqNumber;
    }

    public void setSeqNumber(long seqNumber) {
        m_seqNumber = seqNumber;
    }

    public String getCoreId() {
        return m_coreId;
    }

    public void setCoreId(String coreId) {
        m_coreId = coreId;
    }

    public UUID getConnectedServerId() {
        return m_connectedServerId;
    }

    public void setConnectedServerId(UUID connectedServerId) {
        m_connectedServerId = connectedServerId;
    }

    public String getDnsName() {
        return m_dnsName;
    }

    public void setDnsName(String dnsName) {
        m_dnsName = dnsName;
    }

    public String getIpAddress() {
        return m_ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        m_ipAddress = ipAddress;
    }

    public ForwardingType getForwardingType() {
        return m_forwardingType;
    }

    public void setForwardingType(ForwardingType forwardingType) {
        m_forwardingType = forwardingType;
    }

    /**
     * Brings the blob up to date before returning it. The object is serialized again only when it
     * was set or switched since the last serialization; otherwise the stored blob is returned as
     * is.
     */
    private Blob getOmSyncObjectBlob() {
        serialize();
        return m_blob;
    }

    private void serialize() {
        // Without a sync object the existing blob, possibly null, is kept. Clearing the flag stops
        // the next read from serializing again.
        if (m_omSyncObject != null && m_serializeBlobAgain) {
            m_blob = m_omSyncObject.serialize();
            m_serializeBlobAgain = false;
        }
    }

    /**
     * Storing a blob also rebuilds the sync object from it, so both fields describe the same
     * state.
     */
    private void setOmSyncObjectBlob(Blob omSyncObjectBlob) {
        m_blob = omSyncObjectBlob;
        deserialize();
    }

    private void deserialize() {
        // A null blob leaves the current sync object in place.
        if (m_blob != null) {
            m_omSyncObject = OmSyncObject.deserialize(m_blob);
        }
    }

    public OmSyncObject getOmSyncObject() {
        return m_omSyncObject;
    }

    /**
     * This only marks the blob as out of date. Serialization waits until the blob is read.
     */
    public void setOmSyncObject(OmSyncObject omSyncObject) {
        m_omSyncObject = omSyncObject;
        m_serializeBlobAgain = true;
    }

    /**
     * Get the event identifier
     * 
     * @return the event identifier
     */
    public String getIdentifier() {
        return m_identifier;
    }

    /**
     * Set the event identifier
     * 
     * @param identifier the event identifier to set
     */
    public void setIdentifier(String identifier) {
        this.m_identifier = identifier;
    }

    /**
     * Get the time created
     * 
     * @return the m_timeCreated
     */
    public Date getTimeCreated() {
        return m_timeCreated;
    }

    /**
     * Set the time object created
     * 
     * @param timeCreated the m_timeCreated to set
     */
    public void setTimeCreated(Date timeCreated) {
        this.m_timeCreated = timeCreated;
    }

    @Override
    public boolean enableChangeEvents() {

        return false;
    }

    /**
     * The serializable clone for EventSyncBuffer is not necessary
     */
    @Override
    public PersistentObject cloneForSerialization() {

        return null;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append(getId()).append(getIdentifier())
                .append(getSeqNumber()).append(getTimeCreated()).append(getCoreId())
                .append(getIpAddress()).append(getDnsName()).append(getConnectedServerId())
                .append(getForwardingType()).toString();
    }

    /**
     * Switches the server in this buffer and in the OmSyncObject
     */
    public void switchServer(String oldServerDnsName, String oldServerIpAddress, String newServerDnsName,
            String newServerIpAddress) {

        // Marked before the switch so that the next blob read serializes the switched sync object.
        m_serializeBlobAgain = true;

        // The buffer's own server is replaced when either its DNS name or its IP address matches
        // the old server, and both new values are written together. For example, a buffer holding
        // dns "a" and ip "1" still switches when it is given old dns "a" and old ip "2".
        if (m_dnsName.equals(oldServerDnsName) || m_ipAddress.equals(oldServerIpAddress)) {
            m_dnsName = newServerDnsName;
            m_ipAddress = newServerIpAddress;
        }

        // The sync object is switched whether or not the buffer's own server matched.
        m_omSyncObject.switchServer(oldServerDnsName, oldServerIpAddress, newServerDnsName, newServerIpAddress);
    }
}
