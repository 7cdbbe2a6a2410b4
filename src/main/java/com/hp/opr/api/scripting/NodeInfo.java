package com.hp.opr.api.scripting;

import java.io.Serializable;

/**
 * A node (core id, DNS name, IP address) as a script sees it. A read-only instance is filled in
 * and then sealed with initFinished; after that its setters throw UnsupportedOperationException.
 * A writable instance accepts changes at any time.
 */
public class NodeInfo implements Serializable {

    private static final long serialVersionUID = 2471739512403956830L;

    private final boolean m_readOnly;
    private boolean m_isInitialized;
    private String m_coreId;
    private String m_dnsName;
    private String m_ipAddress;

    public NodeInfo(boolean readOnly) {
        m_readOnly = readOnly;
    }

    public String getCoreId() {
        return m_coreId;
    }

    public void setCoreId(String coreId) {
        checkWritable();
        m_coreId = coreId;
    }

    public String getDnsName() {
        return m_dnsName;
    }

    public void setDnsName(String dnsName) {
        checkWritable();
        m_dnsName = dnsName;
    }

    public String getIpAddress() {
        return m_ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        checkWritable();
        m_ipAddress = ipAddress;
    }

    public void initFinished() {
        m_isInitialized = true;
    }

    private void checkWritable() {
        if (m_readOnly && m_isInitialized) {
            throw new UnsupportedOperationException("Instance is read only");
        }
    }
}
