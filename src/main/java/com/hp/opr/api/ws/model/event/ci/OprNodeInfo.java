package com.hp.opr.api.ws.model.event.ci;

import java.io.Serializable;

/**
 * A node as the web services name it: DNS name, IP address and agent core id.
 */
public class OprNodeInfo implements Serializable {

    private static final long serialVersionUID = -970750891447534653L;

    private String m_dnsName;
    private String m_ipAddress;
    private String m_coreId;

    public OprNodeInfo() {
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
}
