/*
 * Records one forwarding of an event to another server: the target node's DNS name, IP address and
 * core id, the connected server id, the forwarding type and state, external id and URL path, last
 * send time, rule name, forwarding identifier and a link to the event. Constructors either start
 * from an event id, optionally seeded with a node's identity, or copy another record;
 * cloneForSerialization reuses the copy constructor. The static matches method decides whether two
 * records describe the same forwarding. It compares the event link first, then the states, then
 * the connected server ids, and finally node identity through NodeInfo.matches.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyNodeInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ForwardingInfo extends PersistentObject implements ReadOnlyNodeInfo {

    private static final long serialVersionUID = -1443413959214612113L;

    @XStreamAlias("dnsName")
    private String m_dnsName;

    @XStreamAlias("ipAddress")
    private String m_ipAddress;

    @XStreamAlias("coreId")
    private String m_coreId;

    @XStreamAlias("connectedServerId")
    private UUID m_connectedServerId;

    /**
     * Stays SYNCHRONIZE unless a setter or the copy constructor overwrites it.
     */
    @XStreamAlias("forwardingType")
    private ForwardingType m_forwardingType = ForwardingType.SYNCHRONIZE;

    /**
     * Stays QUEUED unless a setter or the copy constructor overwrites it.
     */
    @XStreamAlias("state")
    private ForwardingState m_state = ForwardingState.QUEUED;

    @XStreamAlias("externalId")
    private String m_externalId;

    @XStreamAlias("externalUrlPath")
    private String m_externalUrlPath;

    @XStreamAlias("timeLastChangeSent")
    private Date m_timeLastChangeSent;

    @XStreamAlias("ruleName")
    private String m_ruleName;

    @XStreamAlias("forwardingIdentifier")
    private String m_forwardingIdentifier;

    /**
     * XStream neither writes nor reads this link, so XML produced by XStream carries no event
     * reference; it has to be supplied again through setEventRef.
     */
    @XStreamOmitField
    private EventReference m_eventRef;

    public static final String MANUAL_FORWARD = "__manual__";

    protected ForwardingInfo() {
    }

    /**
     * Hands the id to PersistentObject and builds a fresh EventReference from the event id; the
     * type and state keep their defaults.
     */
    public ForwardingInfo(UUID id, UUID eventId) {
        super(id);
        m_eventRef = new EventReference(eventId);
    }

    /**
     * Leaves the id to PersistentObject's no-argument constructor and only links the event.
     */
    public ForwardingInfo(UUID eventId) {
        m_eventRef = new EventReference(eventId);
    }

    /**
     * Copies every field from the source. The Date is the same object as the source's, so mutating
     * it affects both records. The event link is rebuilt as a new EventReference, and it stays
     * null when the source has none.
     */
    public ForwardingInfo(ForwardingInfo source) {
        super(source.getId());
        m_connectedServerId = source.getConnectedServerId();
        m_coreId = source.getCoreId();
        m_dnsName = source.getDnsName();
        m_externalId = source.getExternalId();
        m_externalUrlPath = source.getExternalUrlPath();
        m_forwardingType = source.getForwardingType();
        m_ipAddress = source.getIpAddress();
        m_ruleName = source.getRuleName();
        m_state = source.getState();
        m_timeLastChangeSent = source.getTimeLastChangeSent();
        m_forwardingIdentifier = source.getForwardingIdentifier();
        if (source.getEventRef() != null) {
            m_eventRef = new EventReference(source.getEventRef());
        }
    }

    @Override
    public PersistentObject cloneForSerialization() {
        // Because it goes through the copy constructor, the clone carries every field including
        // the event link.
        ForwardingInfo clone = new ForwardingInfo(this);
        return clone;
    }

    /**
     * Copies only the node identity from the host; the type and state keep their defaults and
     * everything else stays null.
     */
    public ForwardingInfo(ReadOnlyNodeInfo host, UUID eventId) {
        this(eventId);
        m_dnsName = host.getDnsName();
        m_ipAddress = host.getIpAddress();
        m_coreId = host.getCoreId();
    }

    public void setDnsName(String dnsName) {
        m_dnsName = dnsName;
    }

    @Override
    public String getDnsName() {
        return m_dnsName;
    }

    public void setIpAddress(String ipAddress) {
        m_ipAddress = ipAddress;
    }

    @Override
    public String getIpAddress() {
        return m_ipAddress;
    }

    public void setCoreId(String coreId) {
        m_coreId = coreId;
    }

    @Override
    public String getCoreId() {
        return m_coreId;
    }

    public UUID getConnectedServerId() {
        return m_connectedServerId;
    }

    public void setConnectedServerId(UUID connectedServerId) {
        m_connectedServerId = connectedServerId;
    }

    public ForwardingType getForwardingType() {
        return m_forwardingType;
    }

    public void setForwardingType(ForwardingType forwardingType) {
        m_forwardingType = forwardingType;
    }

    public ForwardingState getState() {
        return m_state;
    }

    public void setState(ForwardingState state) {
        m_state = state;
    }

    public String getExternalId() {
        return m_externalId;
    }

    public void setExternalId(String externalId) {
        m_externalId = externalId;
    }

    public String getExternalUrlPath() {
        return m_externalUrlPath;
    }

    public void setExternalUrlPath(String externalUrlPath) {
        m_externalUrlPath = externalUrlPath;
    }

    public Date getTimeLastChangeSent() {
        return m_timeLastChangeSent;
    }

    public void setTimeLastChangeSent(Date timeLastChangeSent) {
        m_timeLastChangeSent = timeLastChangeSent;
    }

    public String getForwardingIdentifier() {
        return m_forwardingIdentifier;
    }

    public void setForwardingIdentifier(String forwardingIdentifier) {
        m_forwardingIdentifier = forwardingIdentifier;
    }

    public String getRuleName() {
        return m_ruleName;
    }

    public void setRuleName(String ruleName) {
        m_ruleName = ruleName;
    }

    public void setEventRef(EventReference eventRef) {
        m_eventRef = eventRef;
    }

    public EventReference getEventRef() {
        return m_eventRef;
    }

    @Override
    public String toString() {
        // Values are appended without field names, so the output is positional; the event link is
        // not included.
        return new ToStringBuilder(this).append(getDnsName()).append(getIpAddress())
                .append(getCoreId()).append(getConnectedServerId()).append(getForwardingType())
                .append(getState()).append(getExternalId()).append(getExternalUrlPath())
                .append(getTimeLastChangeSent()).append(getRuleName())
                .append(getForwardingIdentifier()).toString();
    }

    public boolean matches(ForwardingInfo fwdInfo) {
        return matches(this, fwdInfo);
    }

    public static boolean matches(ForwardingInfo fwdInfo1, ForwardingInfo fwdInfo2) {
        if ((fwdInfo1 == null) && (fwdInfo2 == null)) {
            return true;
        }

        if ((fwdInfo1 == null) || (fwdInfo2 == null)) {
            return false;
        }

        // Records about different events never match. A null event link on both sides counts as
        // the same event, and a null on only one side counts as different.
        if (fwdInfo1.getEventRef() != null) {
            if (!fwdInfo1.getEventRef().equals(fwdInfo2.getEventRef())) {
                return false;
            }
        } else {
            if (fwdInfo2.getEventRef() != null) {
                return false;
            }
        }

        // two originated entries of the same event always match each other
        if (ForwardingState.ORIGINATED.equals(fwdInfo1.getState())
                && ForwardingState.ORIGINATED.equals(fwdInfo2.getState())) {
            return true;
        }

        // Ids are compared only when both are set. Equal ids decide a match at once, whatever the
        // node fields hold.
        Boolean connectedServerIdsEqual = false;
        if ((fwdInfo1.getConnectedServerId() != null)
                && (fwdInfo2.getConnectedServerId() != null)) {
            connectedServerIdsEqual = fwdInfo1.getConnectedServerId().equals(
                    fwdInfo2.getConnectedServerId());
        }
        if (connectedServerIdsEqual) {
            return connectedServerIdsEqual;
        }

        // With no node identity on either side there is nothing left to compare. For example, two
        // QUEUED records for the same event with different connected server ids and no DNS name,
        // IP address or core id return false.
        if ((fwdInfo1.getCoreId() == null) && (fwdInfo2.getCoreId() == null)
                && (fwdInfo1.getDnsName() == null) && (fwdInfo2.getDnsName() == null)
                && (fwdInfo1.getIpAddress() == null) && (fwdInfo2.getIpAddress() == null)) {
            return false;
        }

        // Only reached when the event links agree, the records are not both ORIGINATED and the
        // connected server ids did not decide a match.
        return NodeInfo.matches(fwdInfo1, fwdInfo2);
    }

    @Override
    public boolean matches(ReadOnlyNodeInfo nodeInfo) {
        return NodeInfo.matches(this, nodeInfo);
    }

}
