/*
 * Reads and deletes this server's stored certificate entries through the store session passed in
 * at construction. The three getters by kind share one query, so each returns a list rather than a
 * single entry, with the most recently modified entry first.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.CertificateType;
import com.hp.opr.common.model.ServerKeyStore;
import com.hp.opr.common.store.ServerKeyStoreAccess;

import java.util.List;
import java.util.UUID;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * The certificates of this server kept in the database: its server certificate, the certificate
 * authority's and the trusted ones, each entry by its certificate type.
 */
class ServerKeyStoreAccessImpl implements ServerKeyStoreAccess {

	/**
	 * Every call goes through this session; the class keeps no other state.
	 */
	private final StoreSessionImpl m_storeSession;

	public ServerKeyStoreAccessImpl(StoreSessionImpl storeSession) {
		m_storeSession = storeSession;
	}

	@Override
	public void storeCertificateData(ServerKeyStore certificate) {
		m_storeSession.saveOrUpdate(certificate);
	}

	@Override
	public ServerKeyStore getCertificateData(UUID id) {
		return (ServerKeyStore) m_storeSession.get(ServerKeyStore.class, id);
	}

	@Override
	public List<ServerKeyStore> getServerCertificate() {
		return getOfType(CertificateType.SERVER_CERTIFICATE);
	}

	@Override
	public List<ServerKeyStore> getCaCertificate() {
		return getOfType(CertificateType.CA_CERTIFICATE);
	}

	@Override
	public List<ServerKeyStore> getTrustedCertificates() {
		return getOfType(CertificateType.TRUSTED_CERTIFICATE);
	}

	@Override
	public void delete(ServerKeyStore serverKeyStore) {
		m_storeSession.delete(serverKeyStore);
	}

	/**
	 * Filters on the certificate type and sorts by modification date descending, so of two server
	 * certificate entries the later modified one comes at index 0.
	 */
	@SuppressWarnings("unchecked")
	private List<ServerKeyStore> getOfType(CertificateType type) {
		return m_storeSession.createCriteria(ServerKeyStore.class).add(Restrictions.eq("certificateType", type))
				.addOrder(Order.desc("dateModified")).list();
	}
}
