/*
 * Reads IP range records and commits the shared store session. getAllRanges returns the
 * named-query result as a set. getRangeById loads one range by UUID and turns Hibernate failures
 * into ConnectionProblemException or StoreAccessException. commit runs only while the session is
 * open.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.csa.IpRange;
import com.hp.opr.common.store.ConnectionProblemException;
import com.hp.opr.common.store.IpRangeAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.db.api.NoDBConnectionException;
import com.hp.opr.util.api.logger.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.hibernate.HibernateException;

public class IpRangeAccessImpl implements IpRangeAccess {

	private final StoreSessionImpl m_storeSession;

	private static final Logger s_log = Logger
			.get(IpRangeAccessImpl.class);

	public IpRangeAccessImpl(final StoreSessionImpl storeSession) {
		m_storeSession = storeSession;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<IpRange> getAllRanges() {
		// Copying into a HashSet merges ranges that IpRange's equals and hashCode treat as equal,
		// and the iteration order of the result is unspecified.
		Set<IpRange> rangesSet = new HashSet<IpRange>();
		List<IpRange> rangesList = (List<IpRange>) m_storeSession
				.getNamedQuery("all-Ranges").list();
		// A null list yields null rather than an empty set, so callers see both outcomes.
		if (rangesList == null) {
			return null;
		}

		for (IpRange range : rangesList) {
			rangesSet.add(range);
		}

		return rangesSet;
	}

	@Override
	public IpRange getRangeById(final UUID rangeId) {
		try {
			return (IpRange) m_storeSession.get(IpRange.class, rangeId);
		} catch (HibernateException e) {
			// A lost DB connection leaves as ConnectionProblemException before the warning; on
			// either path the session is not rolled back here.
			checkForNoDBConnection(e);
			s_log.warn(e,
					"Caught an exception! Cannot retrieve ip range from database.");
			throw new StoreAccessException(
					"Error while retrieving ip range from DB", e);
		}
	}

	@Override
	public void commit() {
		s_log.debug("flush started");
		// Skipped without error when the session is null or reports not open.
		if (m_storeSession != null && m_storeSession.isOpen()) {
			m_storeSession.commit();
			s_log.debug("flush finished");
		}
	}

	private void checkForNoDBConnection(HibernateException e) {
		if (e.getCause() instanceof NoDBConnectionException) {
			throw new ConnectionProblemException("Connection problem", e);
		}
	}

}
