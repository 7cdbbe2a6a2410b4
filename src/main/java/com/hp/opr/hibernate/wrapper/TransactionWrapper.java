package com.hp.opr.hibernate.wrapper;

import com.hp.opr.common.store.event.HibernateChangeListener;

import javax.transaction.Synchronization;

import org.hibernate.Transaction;
import org.hibernate.classic.Session;

/**
 * Wraps a Hibernate transaction.
 *
 */
public class TransactionWrapper implements Transaction {

    /**
     * The transaction.
     */
    private final Transaction m_tx;

    /**
     * The Hibernate change listener.
     */
    private final HibernateChangeListener m_hcl;

    /**
     * The session.
     */
    private final Session m_session;

    /**
     * Creates a new TransactionWrapper instance.
     *
     * @param tx the actual transaction.
     * @param hcl the Hibernate change listener.
     * @param session the session.
     */
    public TransactionWrapper(final Transaction tx, final HibernateChangeListener hcl, final Session session) {
	// The session passed in is the unwrapped one. It is only ever handed to the listener after a
	// rollback.
	m_tx = tx;
	m_hcl = hcl;
	m_session = session;
    }

    @Override
    public void begin() {
	m_tx.begin();
    }

    @Override
    public void commit() {
	// Commits are forwarded without notifying the listener.
	m_tx.commit();
    }

    @Override
    public boolean isActive() {
	return m_tx.isActive();
    }

    @Override
    public void registerSynchronization(final Synchronization synchronization) {
	m_tx.registerSynchronization(synchronization);
    }

    @Override
    public void rollback() {
	m_tx.rollback();
	// This runs only after the underlying rollback returns. If rollback throws, the listener is
	// not told.
	m_hcl.afterRollback(m_session);
    }

    @Override
    public void setTimeout(final int seconds) {
	m_tx.setTimeout(seconds);
    }

    @Override
    public boolean wasCommitted() {
	return m_tx.wasCommitted();
    }

    @Override
    public boolean wasRolledBack() {
	return m_tx.wasRolledBack();
    }

}
