/*
 * Streams closed events received before a cutoff date from the database onto a closable blocking
 * queue, on a background thread of its own. startRetrievingEvents starts that thread and
 * waitUntilShutdown joins it. The thread opens a stateless session on a private connection from
 * the connection provider, scrolls forward-only through the matching rows and puts each
 * transformed Event on the queue. It stops when rows run out, the queue is closed or the thread is
 * interrupted. Its finally block closes the queue so the consumer can stop, then closes the
 * session and releases the connection.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.store.hbn_impl.StoreSessionBuilderImpl;
import com.hp.opr.util.api.concurrent.ClosableBlockingQueue;
import com.hp.opr.util.api.concurrent.QueueClosedException;
import com.hp.opr.util.api.logger.Logger;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.SessionFactory;
import org.hibernate.StatelessSession;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class EventRetriever {

    private static final Logger s_log = Logger.get(EventRetriever.class);

    private final Date m_receivedBefore;
    private final ClosableBlockingQueue<Event> m_linkedBlockingQueue;
    private final StoreSessionBuilder m_storeSessionBuilder;
    /**
     * Created at construction, so each instance can be started only once; a second Thread.start
     * throws IllegalThreadStateException.
     */
    private final Thread m_retrieverThread = new Thread(new RetrieveEvents(), "EventRetrieverThread");
    private final ConnectionProvider m_connProvider;
    /**
     * When true, only the id is projected (alias _id) instead of the transformer's full projection
     * list.
     */
    private final boolean m_deleteOnly;
    private final List<Severity> m_severities;

    public EventRetriever(Date receivedBefore, List<Severity> severities,
            ClosableBlockingQueue<Event> linkedBlockingQueue, StoreSessionBuilder storeSessionBuilder,
            boolean deleteOnly, ConnectionProvider connProvider) {
        m_receivedBefore = receivedBefore;
        m_severities = severities;
        m_linkedBlockingQueue = linkedBlockingQueue;
        m_storeSessionBuilder = storeSessionBuilder;
        m_deleteOnly = deleteOnly;
        m_connProvider = connProvider;
    }

    public void startRetrievingEvents() {
        s_log.debug("Thread to read events from DB has been triggered");
        m_retrieverThread.start();
    }

    public void waitUntilShutdown() throws InterruptedException {
        s_log.debug("Wait until reading events from DB has been finished");
        m_retrieverThread.join();
    }

    private final class RetrieveEvents implements Runnable {

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            StatelessSession session = null;
            Connection privateConnection = null;
            try {
                // This cast accepts only a StoreSessionBuilderImpl; any other builder raises
                // ClassCastException, which the outer catch logs before the finally block closes
                // the queue.
                StoreSessionBuilderImpl builder = (StoreSessionBuilderImpl)m_storeSessionBuilder;
                SessionFactory sessionFactory = builder.getSessionFactory();
                privateConnection = m_connProvider.getConnection();
                session = sessionFactory.openStatelessSession(privateConnection);
                FlatEventResultTransformer resultTransformer = new FlatEventResultTransformer(sessionFactory);

                ProjectionList p;
                if(m_deleteOnly) {
                    p = Projections.projectionList().add(Projections.property("id"), "_id");
                } else {
                    p = resultTransformer.getProjectionList();
                }

                // Rows are fetched 1000 per round trip and bypass the query cache; the transformer
                // builds an Event from the projected columns.
                Criteria retCriteria = session.createCriteria(Event.class)
                    .setFetchSize(1000)
                    .add(Restrictions.eq("state", LifecycleState.CLOSED))
                    .add(Restrictions.lt("timeReceived", m_receivedBefore))
                    .setProjection(p)
                    .setCacheable(false)
                    .setResultTransformer(resultTransformer);
                // The severity restriction is added only when it would actually narrow the result.
                if(restrictBySeverity()) {
                    retCriteria.add(Restrictions.in("severity", m_severities));
                }
                // A forward-only scroll streams the rows rather than loading the whole result into
                // memory.
                ScrollableResults s = retCriteria.scroll(ScrollMode.FORWARD_ONLY);

                // Both catch blocks below set the interrupt flag again, so the loop ends after the
                // current event instead of blocking on a closed or interrupted queue.
                while (s.next() && ! Thread.currentThread().isInterrupted()) {
                    Event e = (Event) s.get(0);
                    try {
                        m_linkedBlockingQueue.put(e);
                        s_log.debug("Event with id ", e.getId(), " has been put on the queue");
                    } catch (QueueClosedException exc) {
                        s_log.debug(exc, "Queue has been closed");
                        Thread.currentThread().interrupt();
                    } catch (InterruptedException exc) {
                        s_log.debug(exc, "Thread has been interrupted");
                        Thread.currentThread().interrupt();
                    }
                }
            } catch (Exception e) {
                s_log.error(e, "The database system reported an error");
            } finally {
                // The queue is closed before cleanup, even after an error, so a consumer blocked
                // on it is released.
                m_linkedBlockingQueue.close();
                if(session != null) {
                    session.close();
                }
                // Called even when getConnection failed and privateConnection is still null.
                m_connProvider.releaseConnection(privateConnection);
            }
        }

        /**
         * Null or empty gives false (no filter). A list holding every Severity value also gives
         * false, because the restriction would exclude nothing. A list of two of the values gives
         * true.
         */
        private boolean restrictBySeverity() {
            if(m_severities == null || m_severities.isEmpty()) {
                return false;
            }
            boolean matchesAllSeverities = m_severities.containsAll(Arrays.asList(Severity.values()));
            return !matchesAllSeverities;
        }
    }
}
