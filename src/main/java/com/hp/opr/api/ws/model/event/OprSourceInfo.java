/*
 * Describes the external system an event came from: its name, display label and DNS name, the
 * external id and URL, and the protocol and port that reach its domain manager and its integration
 * adapter management. Every field is a plain value with no checks, so any of them may be null.
 */
package com.hp.opr.api.ws.model.event;

import java.io.Serializable;
import java.net.URL;

/**
 * The external system an event was received from, and how its domain manager and integration
 * adapter are reached.
 */
public class OprSourceInfo implements Serializable {

    private static final long serialVersionUID = -4592907431939750916L;

    private String m_name;
    private String m_displayLabel;
    private String m_dnsName;
    private String m_externalId;
    /**
     * Held as a java.net.URL, so a caller must parse the address before setting it, and a
     * malformed string cannot be stored.
     */
    private URL m_externalUrl;
    /**
     * Protocol and port are kept as separate fields and are never combined or checked against each
     * other here.
     */
    private String m_domainManagerProtocol;
    /**
     * Ports are boxed Integers, so an absent port is null rather than zero. There is no range
     * check, so values outside 0 to 65535 are stored as given.
     */
    private Integer m_domainManagerPort;
    private String m_iaManagementProtocol;
    private Integer m_iaManagementPort;

    public OprSourceInfo() {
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

    public String getDomainManagerProtocol() {
        return m_domainManagerProtocol;
    }

    public void setDomainManagerProtocol(final String domainManagerProtocol) {
        m_domainManagerProtocol = domainManagerProtocol;
    }

    public Integer getDomainManagerPort() {
        return m_domainManagerPort;
    }

    public void setDomainManagerPort(final Integer domainManagerPort) {
        m_domainManagerPort = domainManagerPort;
    }

    public String getIaManagementProtocol() {
        return m_iaManagementProtocol;
    }

    public void setIaManagementProtocol(final String iaManagementProtocol) {
        m_iaManagementProtocol = iaManagementProtocol;
    }

    public Integer getIaManagementPort() {
        return m_iaManagementPort;
    }

    public void setIaManagementPort(final Integer iaManagementPort) {
        m_iaManagementPort = iaManagementPort;
    }
}
