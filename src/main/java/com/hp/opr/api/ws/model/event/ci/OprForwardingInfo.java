/*
 * Describes one forwarding of an event to a connected server as a serializable bean with no
 * checks. It holds the server's id, name, DNS name, IP address and core id, how and in what state
 * the event is forwarded, the queue used, the event's id and URL on the remote side, the rule that
 * caused the forwarding and when a change was last sent. All fields start null.
 * OprForwardingInfoList finds entries by the connected server id, so that field is the lookup key.
 */
package com.hp.opr.api.ws.model.event.ci;

import java.io.Serializable;
import java.net.URL;
import java.util.Date;

/**
 * The forwarding of an event to one connected server: the server, the type and state of the
 * forwarding, and the event's id and URL on that server.
 */
public class OprForwardingInfo implements Serializable {

    private static final long serialVersionUID = 4101129115501146763L;

    private String m_id;
    /**
     * Compared with String.equals by OprForwardingInfoList.getInfoByServerId, so an entry whose id
     * is null here is never found.
     */
    private String m_connectedServerId;
    private String m_name;
    private String m_displayLabel;
    private String m_dnsName;
    private String m_ipAddress;
    private String m_coreId;
    /**
     * Kept as a plain string; OprForwardingTypeEnum lists the lower-case type names, but nothing
     * here checks that the value is one of them.
     */
    private String m_forwardingType;
    private String m_state;
    private String m_queueIdentifier;
    private String m_externalId;
    /**
     * Held as a java.net.URL, so a caller that has the address as text must build the URL before
     * setting it.
     */
    private URL m_externalUrl;
    private String m_ruleName;
    private Date m_timeLastChangeSent;
    /**
     * Boxed, so the version can be null rather than defaulting to zero.
     */
    private Integer m_instanceVersion;

    public OprForwardingInfo() {
    }

    public String getId() {
        return m_id;
    }

    public void setId(final String id) {
        m_id = id;
    }

    public String getConnectedServerId() {
        return m_connectedServerId;
    }

    public void setConnectedServerId(final String connectedServerId) {
        m_connectedServerId = connectedServerId;
    }

    public String getName() {
        return m_name;
    }

    public void setName(final String name) {
        m_name = name;
    }

    public String getDisplayLabel() {
        return m_displayLabel;
    }

    public void setDisplayLabel(final String displayLabel) {
        m_displayLabel = displayLabel;
    }

    public String getDnsName() {
        return m_dnsName;
    }

    public void setDnsName(final String dnsName) {
        m_dnsName = dnsName;
    }

    public String getIpAddress() {
        return m_ipAddress;
    }

    public void setIpAddress(final String ipAddress) {
        m_ipAddress = ipAddress;
    }

    public String getCoreId() {
        return m_coreId;
    }

    public void setCoreId(final String coreId) {
        m_coreId = coreId;
    }

    public String getForwardingType() {
        return m_forwardingType;
    }

    public void setForwardingType(final String forwardingType) {
        m_forwardingType = forwardingType;
    }

    public String getState() {
        return m_state;
    }

    public void setState(final String state) {
        m_state = state;
    }

    public String getQueueIdentifier() {
        return m_queueIdentifier;
    }

    public void setQueueIdentifier(final String queueIdentifier) {
        m_queueIdentifier = queueIdentifier;
    }

    public String getExternalId() {
        return m_externalId;
    }

    public void setExternalId(final String externalId) {
        m_externalId = externalId;
    }

    public URL getExternalUrl() {
        return m_externalUrl;
    }

    public void setExternalUrl(final URL externalUrl) {
        m_externalUrl = externalUrl;
    }

    public String getRuleName() {
        return m_ruleName;
    }

    public void setRuleName(final String ruleName) {
        m_ruleName = ruleName;
    }

    /**
     * Returns the stored Date object itself, so changing that object also changes this forwarding
     * record.
     */
    public Date getTimeLastChangeSent() {
        return m_timeLastChangeSent;
    }

    public void setTimeLastChangeSent(final Date timeLastChangeSent) {
        m_timeLastChangeSent = timeLastChangeSent;
    }

    public Integer getInstanceVersion() {
        return m_instanceVersion;
    }

    public void setInstanceVersion(final Integer instanceVersion) {
        m_instanceVersion = instanceVersion;
    }
}
