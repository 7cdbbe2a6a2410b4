/*
 * Stores CertRequestAddlInfo entries keyed by their addlInfo string. storeAddlInfo first deletes
 * every row that the addl-info-by-info named query returns for that string, then saves the new
 * entry, so storing the same string again replaces the earlier rows. Reads cover the first match
 * for a string, all entries, or lookup by id. delete(String) removes only the first match. commit
 * acts only while the shared StoreSessionImpl is open.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.csa.CertRequestAddlInfo;
import com.hp.opr.common.store.CertRequestAddlInfoAccess;
import com.hp.opr.common.store.ConnectionProblemException;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.db.api.NoDBConnectionException;
import com.hp.opr.util.api.logger.Logger;

import java.util.List;
import java.util.UUID;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.StaleObjectStateException;

public class CertRequestAddlInfoAccessImpl implements CertRequestAddlInfoAccess {

	private static final Logger s_log = Logger.get(CertRequestAddlInfoAccessImpl.class);
	private final StoreSessionImpl m_storeSession;

	public CertRequestAddlInfoAccessImpl(final StoreSessionImpl storeSession) {
		m_storeSession = storeSession;
	}

	@Override
	public void storeAddlInfo(CertRequestAddlInfo addlInfo) {
		s_log.debug("storeAddlInfo started: ", addlInfo.getAddlInfo());
		try {
			ensureSessionIsOpen();
			// Delete existing entries with the same addlInfo before saving.
			final String addlInfoStr = addlInfo.getAddlInfo();
			// The private overload is used so that all duplicates are removed, not just the first
			// one get would return.
			final List<CertRequestAddlInfo> allInstancesFromDb = getAll(addlInfoStr);
			for (final CertRequestAddlInfo addlInfoFromDb : allInstancesFromDb) {
				m_storeSession.delete(addlInfoFromDb);
			}
			s_log.debug("Storing CertRequestAddlInfo: ", addlInfoStr);
			// The save follows the deletes in the same session, so both reach the database
			// together when the session is committed.
			m_storeSession.saveOrUpdate(addlInfo);
		}
		catch (StaleObjectStateException e) {
			s_log.warn(e, "Caught StaleObjectStateException");
			m_storeSession.rollbackAndClose();
			throw new StoreAccessException("Data has been modified since editing started.", e);
		}
		catch (HibernateException e) {
			checkForNoDBConnection(e);
			s_log.warn(e, "Caught an exception! Cannot save certRequest in database.");
			m_storeSession.rollbackAndClose();
			throw new StoreAccessException("Caught an exception when saving a certRequest", e);
		}
		s_log.debug("storeOrUpdateRequest finished");

	}

	@Override
	public List<CertRequestAddlInfo> getAll() {
		return m_storeSession.getNamedQuery("all-Info").list();
	}

	@Override
	public CertRequestAddlInfo get(String addlInfo) {
		// Returns the first row of the query result, or null when there is none; with duplicates,
		// which row comes first depends on the query's order.
		final Query query = m_storeSession.getNamedQuery("addl-info-by-info");
		query.setParameter("addlInfo", addlInfo);
		final List<CertRequestAddlInfo> result = query.list();
		if (result.isEmpty()) {
			return null;
		}
		else {
			return result.get(0);
		}
	}

	/**
	 * Same query as get, but returns every match; storeAddlInfo relies on it to clear duplicates.
	 */
	private List<CertRequestAddlInfo> getAll(String addlInfo) {
		final Query query = m_storeSession.getNamedQuery("addl-info-by-info");
		query.setParameter("addlInfo", addlInfo);
		final List<CertRequestAddlInfo> result = query.list();
		return result;
	}

	@Override
	public void deleteAddlInfo(CertRequestAddlInfo deleteAddlInfo) {
		try {
			s_log.debug("deleteAddlInfo started: ", deleteAddlInfo.getAddlInfo());
			ensureSessionIsOpen();
			m_storeSession.delete(deleteAddlInfo);
			// Failures here are never treated as connection problems; they always roll back and
			// become StoreAccessException.
			s_log.debug("deleteRequest finished");
		}
		catch (HibernateException e) {
			s_log.warn(e, "Caught an exception! Cannot deleted certRequestAddlInfo from database.");
			m_storeSession.rollbackAndClose();
			throw new StoreAccessException("Caught an exception when deleting a certRequest", e);
		}
	}

	@Override
	public void delete(String addlInfoString) {
		// Only the single row returned by get is removed, so any duplicates remain, and Hibernate
		// errors here are neither wrapped nor rolled back.
		ensureSessionIsOpen();
		final CertRequestAddlInfo addlInfo = get(addlInfoString);
		if (addlInfo != null) {
			m_storeSession.delete(addlInfo);
		}
	}

	@Override
	public void commit() {
		s_log.debug("flush started");
		// On a null or closed session nothing is committed and no error is raised.
		if (m_storeSession != null && m_storeSession.isOpen()) {
			m_storeSession.commit();
			s_log.debug("flush finished");
		}
	}

	@Override
	public CertRequestAddlInfo getAddlInfoById(UUID addlInfoId) {
		CertRequestAddlInfo request;
		try {
			// Hibernate's get gives null for an unknown id; on failure there is no rollback, so
			// the session is left for the caller to handle.
			request = (CertRequestAddlInfo) m_storeSession.get(CertRequestAddlInfo.class, addlInfoId);
		}
		catch (HibernateException e) {
			checkForNoDBConnection(e);
			s_log.warn(e, "Caught an exception! Cannot retrieve Additional Certificat request info from database.");
			throw new StoreAccessException("Error while retrieving addl. certificate request info from DB", e);
		}
		return request;
	}

	private void ensureSessionIsOpen() {
		if (!m_storeSession.isOpen()) {
			throw new IllegalStateException("Session to event store id closed!");
		}
	}

	private void checkForNoDBConnection(HibernateException e) {
		// Only the direct cause is checked, and this throw happens before the caller's rollback.
		if (e.getCause() instanceof NoDBConnectionException) {
			throw new ConnectionProblemException("Connection problem", e);
		}
	}
}
