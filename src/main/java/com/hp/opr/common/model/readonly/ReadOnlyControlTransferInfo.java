/*
 * Read-only transfer target returned by ReadOnlyEvent.getControlTransferredTo, adding address,
 * port, server and external ids, URL, rule, state and initiator to ControllingServerInfo.
 */
package com.hp.opr.common.model.readonly;

import com.hp.opr.api.scripting.ControllingServerInfo;

import java.util.UUID;

public interface ReadOnlyControlTransferInfo extends ControllingServerInfo {

    String getDnsName();

    Integer getConnectionPort();

    UUID getConnectedServerId();

    String getExternalId();

    String getExternalUrl();

    String getRuleName();

    String getState();

    Integer getInitiatedById();

}
