package com.hp.opr.api.ws.adapter;

import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;

/**
 * What an adapter is given when it starts: the connected server it talks to and how it is reached.
 */
public interface InitArgs {

    String getInstallDir();

    Log getLogger();

    String getConnectedServerId();

    String getConnectedServerName();

    String getConnectedServerDisplayName();

    /**
     * @return the certificate the connected server must present, or null to use the default trust
     */
    X509Certificate getConnectedServerCertificate();

    /**
     * @return the time an adapter call may take, in milliseconds
     */
    Integer getMaxTimeout();

    String getNode();

    Integer getPort();

    boolean isNodeSsl();

    String getDrilldownNode();

    Integer getDrilldownPort();

    boolean isDrilldownNodeSsl();

    /**
     * @return the value of the Basic authorization header for requests to this server
     */
    byte[] getLocalAuthHeader();
}
