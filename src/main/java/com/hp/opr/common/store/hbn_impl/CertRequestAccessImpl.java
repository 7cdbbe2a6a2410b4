/*
 * Persists certificate requests by merging each incoming CertRequest with any stored row of the
 * same id instead of overwriting it outright. storeOrUpdateRequest loads the stored row through
 * getRequestById, then chooses by event type and by whether that row exists. It either moves the
 * stored receive time, deletes the row, inserts the new request, or copies the new values onto the
 * stored entity. Named queries list requests by state, and commit pushes the shared
 * StoreSessionImpl's work only while it is open. Write failures roll back and close the session
 * and become StoreAccessException; a lost connection becomes ConnectionProblemException.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.csa.CertRequest;
import com.hp.opr.common.model.csa.EventType;
import com.hp.opr.common.store.CertRequestAccess;
import com.hp.opr.common.store.ConnectionProblemException;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.db.api.NoDBConnectionException;
import com.hp.opr.util.api.logger.Logger;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.hibernate.HibernateException;
import org.hibernate.StaleObjectStateException;

public class CertRequestAccessImpl implements CertRequestAccess {

	private final StoreSessionImpl m_storeSession;
	private static final Logger s_log = Logger.get(CertRequestAccessImpl.class);

	public CertRequestAccessImpl(final StoreSessionImpl storeSession) {
		m_storeSession = storeSession;
	}

	@Override
	public CertRequest storeOrUpdateRequest(CertRequest request) {
		s_log.debug("storeOrUpdateRequest started: ", request.getId().toString());
		CertRequest storedRequest = null;
		try {
			// A missing request comes back as null and takes the insert path; any
			// StoreAccessException from this lookup is passed on to the caller.
			storedRequest = getRequestById(request.getId());
		}
		catch (StoreAccessException e) {
			s_log.debug("Lookup of stored request failed for request: ",
				request.getId().toString());
			throw e;
		}
		try {
			ensureSessionIsOpen();
			// A NEW_REQUEST arriving for an id already stored in a later state does not replace
			// that state; only the stored receive time changes.
			if (storedRequest != null && request.getEventTypeObj().equals(EventType.NEW_REQUEST) && !storedRequest.getEventTypeObj().equals(EventType.NEW_REQUEST)) {// Request with same ID is already stored, but is not "new_request".
				// Set new timeReceived for stored request.
				s_log.debug("CertRequest: Same stored (", request.getId().toString(),
					") not new request exists, I'm new request.");
				// The stored time moves one millisecond toward the incoming time. For example,
				// stored 1000 and incoming 900 give a diff of 100, so the stored time becomes 999;
				// stored 900 and incoming 1000 give 901. Equal times give a diff of 0, so the
				// stored time moves forward by one to 1001.
				long storedRequestTime = storedRequest.getTimeReceived().getTime();
				long requestTime = request.getTimeReceived().getTime();
				long timeDiff = storedRequestTime - requestTime;
				storedRequest.setTimeReceived(new Date(storedRequestTime + (timeDiff > 0 ? -1 : 1)));
				m_storeSession.saveOrUpdate(storedRequest);
			}
			else if (request.getEventTypeObj().equals(EventType.REQUEST_REMOVED)) {
				if (storedRequest != null) {
					deleteRequest(storedRequest);
				}
			}
			else if (storedRequest == null) {
				// Lets save new request.
				s_log.debug("CertRequest: Same stored (", request.getId().toString(),
					") request doesn't exists, just add me as I am.");
				m_storeSession.saveOrUpdate(request);
			}
			else { // Map new values to storedRequest.
				s_log.debug("CertRequest: Same stored (", request.getId().toString(),
					") request exists, map my new values.");
				// dps and changedBy are read before revertTo so that, when the incoming request
				// carries null for either, the stored value is put back afterward rather than
				// lost.
				String keepDps = storedRequest.getDps();
				Integer keepChangedBy = storedRequest.getChangedBy();
				storedRequest.revertTo(request);
				storedRequest.setDps(request.getDps() == null ? keepDps : request.getDps());
				storedRequest.setChangedBy(request.getChangedBy() == null ? keepChangedBy : request.getChangedBy());
				m_storeSession.saveOrUpdate(storedRequest);
			}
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
		// The caller gets the stored entity whenever one existed, including the deleted one in the
		// removal case; otherwise it gets the incoming request.
		return storedRequest == null ? request : storedRequest;
	}

	@Override
	public CertRequest getRequestById(UUID requestId) {
		// No open-session check here, and a failure does not roll back the session, so
		// the caller decides what to do after a failed lookup.
		CertRequest request;
		try {
			request = (CertRequest) m_storeSession.get(CertRequest.class, requestId);
		}
		catch (HibernateException e) {
			checkForNoDBConnection(e);
			s_log.warn(e, "Caught an exception! Cannot retrieve certificate request from database.");
			throw new StoreAccessException("Error while retrieving certificate request from DB", e);
		}
		return request;
	}

	@Override
	public List<CertRequest> getPendingRequests() {
		// These listings skip the open-session check and the exception wrapping, so a
		// HibernateException reaches the caller unchanged and nothing is rolled back.
		return m_storeSession.getNamedQuery("pending-Requests").list();
	}

	@Override
	public List<CertRequest> getConfirmedRequests() {
		return m_storeSession.getNamedQuery("confirmed-Requests").list();
	}

	@Override
	public List<CertRequest> getFinishedRequests() {
		return m_storeSession.getNamedQuery("finished-Requests").list();
	}

	@Override
	public List<CertRequest> getAllRequests() {
		return m_storeSession.getNamedQuery("all-Requests").list();
	}

	@Override
	public void deleteRequest(CertRequest request) {
		try {
			s_log.debug("deleteRequest started: ", request.getId().toString());
			ensureSessionIsOpen();
			m_storeSession.delete(request);
			s_log.debug("deleteRequest finished");
		}
		catch (HibernateException e) {
			s_log.warn(e, "Caught an exception! Cannot deleted certRequest from database.");
			m_storeSession.rollbackAndClose();
			throw new StoreAccessException("Caught an exception when deleting a certRequest", e);
		}
	}

	@Override
	public void commit() {
		s_log.debug("flush started");
		// On a null or closed session this returns quietly, without committing or reporting
		// anything.
		if (m_storeSession != null && m_storeSession.isOpen()) {
			m_storeSession.commit();
			s_log.debug("flush finished");
		}
	}

	private void ensureSessionIsOpen() {
		// Guards the write paths; the read methods above do not call it.
		if (!m_storeSession.isOpen()) {
			throw new IllegalStateException("Session to event store id closed!");
		}
	}

	private void checkForNoDBConnection(HibernateException e) {
		// Only the direct cause is inspected, and the exception is thrown before the caller's
		// rollback runs.
		if (e.getCause() instanceof NoDBConnectionException) {
			throw new ConnectionProblemException("Connection problem", e);
		}
	}
}
