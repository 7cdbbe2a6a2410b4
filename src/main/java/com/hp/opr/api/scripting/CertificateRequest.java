package com.hp.opr.api.scripting;

import java.net.InetAddress;
import java.util.Date;

/**
 * A certificate request as an auto-grant script sees it. The script decides with grant or deny.
 */
public interface CertificateRequest {

    void grant();

    void deny();

    String getCommonName();

    String getContext();

    String getNodeName();

    InetAddress getIpAddress();

    InetAddress getPeerAddress();

    String getPlatform();

    String getInstallation();

    /**
     * 0 = received, 1 = granted, 2 = denied.
     */
    Integer getEventType();

    String getInfo();

    Date getTimeReceived();
}
