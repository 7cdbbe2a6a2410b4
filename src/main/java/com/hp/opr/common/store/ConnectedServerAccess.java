/*
 * Looks up connected servers by UUID, name, DNS name or server type, with shortcuts for OM and
 * external-process servers. Saving and updating are separate calls.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.Certificate;
import com.hp.opr.common.model.ConnectedServer;

import java.util.List;
import java.util.UUID;

public interface ConnectedServerAccess {

    List<ConnectedServer> getServers();

    List<ConnectedServer> getServers(ConnectedServer.ServerTypeEnum serverType);

    List<ConnectedServer> getOmServers();

    List<ConnectedServer> getExternalProcessServers();

    ConnectedServer getServer(UUID id);

    ConnectedServer getServer(String name);

    void saveServer(ConnectedServer server);

    void updateServer(ConnectedServer server);

    ConnectedServer getServerByDnsName(String dnsName);

    /**
     * Takes the id of a server address rather than the id of a server.
     */
    Certificate getServerCertificate(UUID serverAddressId);
}
