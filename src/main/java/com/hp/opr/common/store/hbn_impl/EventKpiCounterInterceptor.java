/*
 * Hibernate interceptor that collects per-CI KPI counter deltas while Event entities are saved or
 * flushed, and writes them when the transaction ends. onSave reports new events that have a CI.
 * onFlushDirty loads the stored copy of the event and passes old and new versions to the
 * calculator as a property change, CI removal, CI change or CI addition. The calculator reaches
 * deltas through EventKpiDeltaRetrieverImpl, which fetches or creates entries in one shared map.
 * beforeTransactionCompletion saves every accumulated delta through a second session on the same
 * JDBC connection, and afterTransactionCompletion empties the map for the next transaction.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.hicalculator.CiEventCounterCalculatorBlImpl;
import com.hp.opr.common.hicalculator.HiCategoryProvider;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.hicalc.EventKPIDelta;
import com.hp.opr.common.store.hbn_impl.historyline.HibernateEventRetriever;
import com.hp.opr.hibernate.HibernateEmptyInterceptor;
import com.hp.opr.util.api.logger.Logger;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.jdbc.Work;
import org.hibernate.type.Type;

public class EventKpiCounterInterceptor extends OprEmptyInterceptor {
    private static final Logger s_log = Logger.get(EventKpiCounterInterceptor.class);
    private static final long serialVersionUID = -3767209532187518605L;

    /**
     * Used both to read the stored copy of a flushed event and to open the session that saves the
     * deltas.
     */
    private final SessionFactory m_sf;
    /**
     * Keyed by ciId + category. A CI-wide delta has a null category, so CI "c1" gives the key
     * "c1null". Entries are removed when the transaction completes.
     */
    private final Map<String, EventKPIDelta> m_eventKpiDeltas = new HashMap<String, EventKPIDelta>();
    private final CiEventCounterCalculatorBlImpl m_ciEventCounterCalculatorBl;

    public EventKpiCounterInterceptor(SessionFactory sf, HiCategoryProvider hiCategoryProvider) {
        m_sf = sf;
        m_ciEventCounterCalculatorBl = new CiEventCounterCalculatorBlImpl(hiCategoryProvider);
    }

    @Override
    public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState, String[] propertyNames, Type[] types) {
        // Returning false afterwards tells Hibernate that this interceptor did not modify
        // currentState.
        super.onFlushDirty(entity, id, currentState, previousState, propertyNames, types);
        if (entity instanceof Event) {
            Event currentEvent = (Event) entity;
            // Reads the persisted version before the flush writes the change, so the calculator
            // can compare the previous and current values of the event.
            Event eventFromDb = getEntityFromDb(currentEvent.getId(), currentEvent.getClass());

            try {
                handleEventUpdate(currentEvent, eventFromDb);
            }
            catch (Exception e) {
                s_log.error(e, "Error while flushing KPI counters");
            }
        }
        return false;
    }

    private void handleEventUpdate(Event currentEvent, Event eventFromDb) {
        // With no stored copy nothing is counted; the branches below always take the subcategory
        // from the stored copy, even when building a retriever for a new CI.
        if (eventFromDb != null) {
            ConfigurationItemReference ciRefFromDb = eventFromDb.getRelatedCi();
            if (ciRefFromDb != null && ciRefFromDb.getId() != null) {
                // A current CI reference whose id is null does not equal the stored id, so it
                // falls to the ciRefChanged branch below with a null CI id.
                if (currentEvent.getRelatedCi() != null && ciRefFromDb.getId().equals(currentEvent.getRelatedCi().getId())) {
                    m_ciEventCounterCalculatorBl.propertiesChanged(currentEvent, eventFromDb, new EventKpiDeltaRetrieverImpl(ciRefFromDb.getId(), eventFromDb.getSubCategory()));
                }
                else if (currentEvent.getRelatedCi() == null) {
                    m_ciEventCounterCalculatorBl.ciRefDeleted(eventFromDb, new EventKpiDeltaRetrieverImpl(ciRefFromDb.getId(), eventFromDb.getSubCategory()));
                }
                else {
                    // The retriever for the new CI is passed before the one for the old CI.
                    m_ciEventCounterCalculatorBl.ciRefChanged(currentEvent, eventFromDb, new EventKpiDeltaRetrieverImpl(currentEvent.getRelatedCi()
                            .getId(), eventFromDb.getSubCategory()), new EventKpiDeltaRetrieverImpl(ciRefFromDb.getId(), eventFromDb.getSubCategory()));
                }
            }
            else if (currentEvent.getRelatedCi() != null && currentEvent.getRelatedCi().getId() != null) {
                if (currentEvent.getRelatedCi() != null && currentEvent.getRelatedCi().getId() != null) {
                    m_ciEventCounterCalculatorBl.ciRefAdded(currentEvent, new EventKpiDeltaRetrieverImpl(currentEvent.getRelatedCi().getId(), eventFromDb
                            .getSubCategory()));
                }
            }
        }
    }

    /**
     * Both methods read the same shared map, so several events on one CI in a transaction
     * accumulate into the same delta objects; get() gives the CI-wide delta and
     * getDeltaForCategory() gives the delta for the subcategory.
     */
    public class EventKpiDeltaRetrieverImpl implements EventKpiDeltaRetriever {
        private final String m_ciId;
        private final String m_category;

        public EventKpiDeltaRetrieverImpl(String ciId, String category) {
            m_ciId = ciId;
            m_category = category;
        }

        @Override
        public EventKPIDelta get() {
            return getDeltas(m_ciId, null);
        }

        @Override
        public EventKPIDelta getDeltaForCategory() {
            return getDeltas(m_ciId, m_category);
        }
    }

    private EventKPIDelta getDeltas(String ciId, String category) {
        EventKPIDelta delta = m_eventKpiDeltas.get(ciId + category);
        // Created lazily and stored with its CI id and category set, so later lookups with the
        // same pair return this same object.
        if (delta == null) {
            delta = new EventKPIDelta();
            delta.setCiId(ciId);
            delta.setCategory(category);
            m_eventKpiDeltas.put(ciId + category, delta);
        }
        return delta;
    }

    private <T> T getEntityFromDb(UUID id, Class<T> type) {
        // Runs as Work on the current session's connection; the loaded event is read only after
        // doWork returns.
        HibernateEventRetriever<T> eventRetriever = new HibernateEventRetriever<T>(m_sf, id, type);
        getSession().doWork(eventRetriever);
        return eventRetriever.getEventFromDb();
    }

    @Override
    public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        if (entity instanceof Event) {
            Event evt = (Event) entity;
            ConfigurationItemReference relatedCi = evt.getRelatedCi();
            // Events without a CI id are not counted at all.
            if (relatedCi != null && relatedCi.getId() != null) {
                try {
                    EventKpiDeltaRetrieverImpl eventKpiDeltaRetriever = new EventKpiDeltaRetrieverImpl(relatedCi.getId(), evt.getSubCategory());
                    m_ciEventCounterCalculatorBl.newEvent(evt, eventKpiDeltaRetriever);
                }
                catch (Exception e) {
                    s_log.error(e, "Error while flushing KPI counters");
                }
            }
        }

        return super.onSave(entity, id, state, propertyNames, types);
    }

    @Override
    public void beforeTransactionCompletion(Transaction tx) {
        // When no event touched a CI, nothing is written and no extra session is opened; the
        // superclass hook is also only called in this case.
        if (!m_eventKpiDeltas.isEmpty()) {
            storeAllCounters();
            super.beforeTransactionCompletion(tx);
        }
    }

    @Override
    public void afterTransactionCompletion(Transaction tx) {
        // Runs after both commit and rollback, so deltas never carry over into the next
        // transaction handled by this interceptor.
        m_eventKpiDeltas.clear();
        super.afterTransactionCompletion(tx);
    }

    private void storeAllCounters() {
        getSession().doWork(new Work() {

            @Override
            public void execute(Connection connection) throws SQLException {
                Session session = null;
                try {
                    // The session is opened on the outer connection, so the inserts share its
                    // transaction, and it uses HibernateEmptyInterceptor, which keeps this
                    // interceptor out of that session.
                    session = m_sf.openSession(connection, HibernateEmptyInterceptor.getInstance());
                    for (EventKPIDelta counter : m_eventKpiDeltas.values()) {
                        session.save(counter);
                    }
                    // Flushing before close sends the inserts to the connection before the outer
                    // transaction commits.
                    session.flush();
                }
                finally {
                    // Closed in finally even if a save fails; the connection itself stays owned by
                    // the outer session.
                    if (session != null && session.isOpen()) {
                        session.close();
                    }
                }
            }
        });
    }

}
