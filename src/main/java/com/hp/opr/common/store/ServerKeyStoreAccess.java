/*
 * Store access contract for ServerKeyStore entries, which are stored, read by UUID and deleted one
 * at a time. They are listed in three separate groups: server certificates, CA certificates and
 * trusted certificates.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.ServerKeyStore;

import java.util.List;
import java.util.UUID;

public interface ServerKeyStoreAccess
{

    public void storeCertificateData( ServerKeyStore certificate);


    public ServerKeyStore getCertificateData( UUID id);


    /**
     *
     * @return the server certificate entries
     */
    public List<ServerKeyStore> getServerCertificate();


    public List<ServerKeyStore> getCaCertificate();


    public List<ServerKeyStore> getTrustedCertificates();


    public void delete( ServerKeyStore serverKeyStore);

}
