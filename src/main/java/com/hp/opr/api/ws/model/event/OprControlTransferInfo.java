/*
 * Describes the server that an event's control went to, and the transfer itself, as a serializable
 * bean: the server's id, name, display label, DNS name and port, an external id and URL, the
 * transfer state, and the rule name and initiator. Every property is a plain field with a getter
 * and setter and no checks, all null until set.
 */
package com.hp.opr.api.ws.model.event;

import java.io.Serializable;
import java.net.URL;

/**
 * The server that control of an event has been transferred to, and the state of the transfer.
 */
public class OprControlTransferInfo implements Serializable {

    private static final long serialVersionUID = 4504005885739901978L;

    private String m_id;
    private String m_name;
    private String m_displayLabel;
    private String m_dnsName;
    /**
     * Boxed Integer, so null means no port was given; unboxing a null port into an int throws
     * NullPointerException.
     */
    private Integer m_connectionPort;
    private String m_externalId;
    private URL m_externalUrl;
    /**
     * Held as a free string; no set of allowed states is enforced here.
     */
    private String m_state;
    private String m_ruleName;
    private String m_initiatedBy;

    public OprControlTransferInfo() {
    }

    public String getId() {
        return m_id;
    }

    public void setId(final String id) {
        m_id = id;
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

    public Integer getConnectionPort() {
        return m_connectionPort;
    }

    public void setConnectionPort(final Integer connectionPort) {
        m_connectionPort = connectionPort;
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

    /**
     * Stores the given URL; java.net.URL is immutable, so the stored value cannot change
     * afterwards.
     */
    public void setExternalUrl(final URL externalUrl) {
        m_externalUrl = externalUrl;
    }

    public String getState() {
        return m_state;
    }

    public void setState(final String state) {
        m_state = state;
    }

    public String getRuleName() {
        return m_ruleName;
    }

    public void setRuleName(final String ruleName) {
        m_ruleName = ruleName;
    }

    public String getInitiatedBy() {
        return m_initiatedBy;
    }

    public void setInitiatedBy(final String initiatedBy) {
        m_initiatedBy = initiatedBy;
    }
}
