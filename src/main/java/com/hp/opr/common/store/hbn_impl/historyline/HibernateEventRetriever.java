/*
 * Loads one entity by id and type on an existing JDBC connection, acting as the Work passed to
 * Session.doWork. execute opens a short-lived session from the factory on that connection, reads
 * the entity with get, and closes the session even when the read fails. getEventFromDb then
 * returns the result, which is null before execute has run or when no row matches.
 */
package com.hp.opr.common.store.hbn_impl.historyline;

import com.hp.opr.hibernate.HibernateEmptyInterceptor;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.jdbc.Work;

public final class HibernateEventRetriever<T> implements Work {
    private final Serializable m_eventId;
    private final SessionFactory m_factory;
    private T m_entityFromDb;
    private final Class<T> m_type;

    public HibernateEventRetriever(final SessionFactory sessionFactory, final Serializable eventId, Class<T> type) {
        m_factory = sessionFactory;
        m_eventId = eventId;
        m_type = type;
    }

    @Override
    public void execute(final Connection connection) throws SQLException {
        Session session = null;
        try {
            // Opening the session on the given connection makes the read share that connection's
            // transaction. The HibernateEmptyInterceptor instance replaces any interceptor
            // configured on the factory.
            session = m_factory.openSession(connection, HibernateEmptyInterceptor.getInstance());
            m_entityFromDb = (T) session.get(m_type, m_eventId);
        } finally {
            // Session creation itself can throw before the assignment, so the null check avoids
            // closing a session that never opened.
            if (session != null) {
                session.close();
            }
        }
    }

    public T getEventFromDb() {
        return m_entityFromDb;
    }
}
