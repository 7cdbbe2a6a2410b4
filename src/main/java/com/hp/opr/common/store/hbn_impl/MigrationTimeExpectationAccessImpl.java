/*
 * Collects row counts keyed by MeasurementType: closed and active events, plus the history lines,
 * custom attributes, forwarding infos and annotations that belong to closed events.
 * getMeasurements runs six HQL count queries in sequence on the shared store session. A lost
 * connection raises ConnectionProblemException. Any other Hibernate failure rolls back and closes
 * the session and raises StoreAccessException. Either way a partly filled map is never returned.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.premigration.timeexpectation.MeasurementType;
import com.hp.opr.common.store.ConnectionProblemException;
import com.hp.opr.common.store.MigrationTimeExpectationAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.db.api.NoDBConnectionException;
import com.hp.opr.util.api.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;

public class MigrationTimeExpectationAccessImpl implements MigrationTimeExpectationAccess {

    private final StoreSessionImpl m_storeSession;

    private static final Logger s_log = Logger.get(MigrationTimeExpectationAccessImpl.class);

    public MigrationTimeExpectationAccessImpl(final StoreSessionImpl storeSession) {
        m_storeSession = storeSession;
    }

    @Override
    public Map<MeasurementType, Long> getMeasurements() {
        // Holds six entries on success, one per query below.
        Map<MeasurementType, Long> map = new HashMap<MeasurementType, Long>();

        try {

        	//number of closed events

        	String queryValue = "select count(i.id) from Event as i where i.state = :state";
        	Query query = m_storeSession.createQuery(queryValue);
        	query.setParameter("state", LifecycleState.CLOSED);
        	// HQL count yields a Long, hence the cast; it is 0 rather than null when no event is
        	// closed.
        	map.put(MeasurementType.CLOSED_EVENTS, (Long) query.uniqueResult());

        	//number of active events

        	queryValue = "select count(i.id) from Event as i where i.state <> :state";
    		// Reuses the CLOSED parameter with <>, so every other state counts as active; for
    		// example, 10 events with 3 closed give CLOSED_EVENTS 3 and ACTIVE_EVENTS 7.
    		query = m_storeSession.createQuery(queryValue);
    		query.setParameter("state", LifecycleState.CLOSED);
    		map.put(MeasurementType.ACTIVE_EVENTS, (Long) query.uniqueResult());

    		//number of closed history lines

    		queryValue = "select count(h.id) from HistoryLine as h, Event as i where h.eventRef = i.id and i.state = :state";
    		// Implicit join: each history line whose eventRef matches a closed event's id is
    		// counted once.
    		query = m_storeSession.createQuery(queryValue);
    		query.setParameter("state", LifecycleState.CLOSED);
    		map.put(MeasurementType.CLOSED_HISTORY_LINES, (Long) query.uniqueResult());

    		//number of closed custom attributes

    		queryValue = "select count(ca.id.eventId) from RDCustomAttributes as ca, Event as i where ca.id.eventId = i.id and i.state = :state";
    		// Custom attributes have a composite id, so both the count and the join use its
    		// eventId part, and an event contributes one per attribute row.
    		query = m_storeSession.createQuery(queryValue);
    		query.setParameter("state", LifecycleState.CLOSED);
    		map.put(MeasurementType.CLOSED_CAS, (Long) query.uniqueResult());

    		//number of closed forwarding infos

    		queryValue = "select count(f.id) from ForwardingInfo as f, Event as i where f.eventRef = i.id and i.state = :state";
    		query = m_storeSession.createQuery(queryValue);
    		query.setParameter("state", LifecycleState.CLOSED);
    		map.put(MeasurementType.CLOSED_FWD_INFOS, (Long) query.uniqueResult());

    		//number of closed annotations

    		queryValue = "select count(a.id) from Annotation as a, Event as i where a.eventRef = i.id and i.state = :state";
    		// Same join pattern as the history-line and forwarding-info counts, here over
    		// annotations.
    		query = m_storeSession.createQuery(queryValue);
    		query.setParameter("state", LifecycleState.CLOSED);
    		map.put(MeasurementType.CLOSED_ANNOTATIONS, (Long) query.uniqueResult());

        }
        catch (HibernateException e) {
        	// A lost connection escapes as ConnectionProblemException before rollbackAndClose
        	// runs; other Hibernate failures roll back and close the session first.
        	checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot retrieve measurements from database.");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception while retrieving measurements.", e);
        }

        return map;
    }

    private void checkForNoDBConnection(HibernateException e) {
		if (e.getCause() instanceof NoDBConnectionException) {
			throw new ConnectionProblemException("Connection problem", e);
		}
	}
}
