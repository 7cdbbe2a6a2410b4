package com.hp.opr.common.store.event;

import org.hibernate.classic.Session;

/**
 * Manages the update, insert and delete listeners of the store and
 * is told about the lifecycle of Hibernate sessions.
 *
 */
public interface HibernateChangeListener {
    /**
     * The Customer*Listener wrappers implement these listener types, so they can be registered
     * here to restrict delivery to a single customer.
     */
    public boolean addUpdateListener(StoreUpdateListener updateListener);

    public boolean removeUpdateListener(StoreUpdateListener updateListener);

    public boolean addInsertListener(StoreInsertListener insertListener);

    public boolean removeInsertListener(StoreInsertListener insertListener);

    public boolean addDeleteListener(StoreDeleteListener deleteListener);

    public boolean removeDeleteListener(StoreDeleteListener deleteListener);

    public void afterSessionOpened(Session session);

    public void afterSessionClose(Session session);

    public void afterRollback(Session session);
}
