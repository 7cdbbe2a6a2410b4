package com.hp.opr.api.ws.adapter;

import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;

import java.net.PasswordAuthentication;
import java.util.Locale;

import org.apache.commons.logging.Log;

/**
 * What an adapter is given to test its connection to the external system; it reports the outcome
 * with {@link #setSuccess(Boolean)}.
 */
public interface PingArgs {

    ReadOnlyConnectedServer getConnectedServer();

    String getInstallDir();

    Log getLogger();

    String getConnectedServerName();

    String getConnectedServerDisplayName();

    String getNode();

    Integer getPort();

    boolean isNodeSsl();

    Locale getLocale();

    /**
     * @return the credentials for the external system, or null if none are configured
     */
    PasswordAuthentication getCredentials();

    Boolean isSuccess();

    void setSuccess(Boolean success);
}
