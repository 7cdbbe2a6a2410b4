/*
 * Holds one certificate request's details for local grant evaluation. Addresses are resolved, and
 * platform and installation are turned into strings, at construction. Its only changing state is
 * the event type, which starts as received and is changed by grant or deny.
 */
package com.hp.opr.common.csa;

import com.hp.opr.api.scripting.CertificateRequest;
import com.hp.opr.common.model.csa.InstallationType;
import com.hp.opr.common.model.csa.Platform;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

/**
 * Implementation of the {@code CertificateRequest} interface.
 * Used when evaluating whether to grant certificate requests locally
 *
 */
public class CertificateRequestImpl implements CertificateRequest
{
    private final String m_cn;

    private final String m_context;

    private final String m_nodeName;

    private final InetAddress m_ipAddress;

    private final InetAddress m_peerAddress;

    private final String m_platform;

    private final String m_installation;

    /**
     * Not final because grant and deny overwrite it; the last of those calls decides the value.
     */
    private Integer m_eventType;

    private final String m_info;

    private final Date m_timeReceived;


    public CertificateRequestImpl(String cn, String context, String nodeName, String ipAddress, String peerAddress,
            Platform platform, Integer installation, String info, Date timeReceived) throws UnknownHostException {
        m_cn = cn;
        m_context = context;
        m_nodeName = nodeName;
        // InetAddress.getByName parses a literal address directly but may perform a name lookup
        // for a host name. It throws UnknownHostException when resolution fails, so construction
        // can fail or wait on either address.
        m_ipAddress = InetAddress.getByName(ipAddress);
        m_peerAddress = InetAddress.getByName(peerAddress);
        // platform must not be null, since toString is called on it.
        m_platform = platform.toString();
        // The numeric installation code is mapped through InstallationType before being stored as
        // text.
        m_installation = InstallationType.valueOf(installation).toString();
        m_info = info;
        m_timeReceived = timeReceived;
        // 0 = received, 1 = granted, 2 = denied
        m_eventType = 0;
    }

    @Override
    public void grant() {
        m_eventType = 1;
    }

    @Override
    public void deny() {
        m_eventType = 2;
    }

    @Override
    public String getCommonName() {
        return m_cn;
    }

    @Override
    public String getContext() {
        return m_context;
    }

    @Override
    public String getNodeName() {
        return m_nodeName;
    }

    @Override
    public InetAddress getIpAddress() {
        return m_ipAddress;
    }

    @Override
    public InetAddress getPeerAddress() {
        return m_peerAddress;
    }

    @Override
    public String getPlatform() {
        return m_platform;
    }

    @Override
    public String getInstallation() {
        return m_installation;
    }

    @Override
    public Integer getEventType() {
        return m_eventType;
    }

    @Override
    public String getInfo() {
        return m_info;
    }

    @Override
    public Date getTimeReceived() {
        return m_timeReceived;
    }
}
