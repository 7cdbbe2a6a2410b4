/*
 * Serializes session creation and the other builder operations by wrapping a StoreSessionBuilder
 * and forwarding each call unchanged. All methods except getDialectName are synchronized on this
 * wrapper, so only one thread at a time runs them through a given wrapper instance. The lock
 * covers only the call into the wrapped builder; the returned StoreSession is used without it.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.historyline.ComponentDetails;

public class SynchronizedStoreSessionBuilder implements StoreSessionBuilder {

    private final StoreSessionBuilder m_builder;

    /**
     * Every method forwards to this builder with the same arguments; the wrapper keeps no other
     * state.
     */
    public SynchronizedStoreSessionBuilder(StoreSessionBuilder builder) {
        m_builder = builder;
    }

    @Override
    public synchronized StoreSession createSession(boolean suppressLocalEvents, int userId,  String componentIdentifier) {
        return m_builder.createSession(suppressLocalEvents, userId, componentIdentifier);
    }

    @Override
    public synchronized StoreSession createSession(int userId,  String componentIdentifier) {
        return m_builder.createSession(userId, componentIdentifier);
    }

    @Override
    public synchronized StoreSession createSession(boolean suppressLocalEvents) {
        return m_builder.createSession(suppressLocalEvents);
    }

    @Override
    public synchronized StoreSession createSession(int userId) {
        return m_builder.createSession(userId);
    }

    @Override
    public synchronized StoreSession createSession(String componentIdentifier) {
        return m_builder.createSession(componentIdentifier);
    }

    @Override
    public synchronized StoreSession createSession(ComponentDetails componentDetails) {
        return m_builder.createSession(componentDetails);
    }

    @Override
    public synchronized StoreSession createSession() {
        return m_builder.createSession();
    }

    @Override
    public synchronized StoreSession getCurrentSession() {
        return m_builder.getCurrentSession();
    }

    @Override
    public synchronized StoreSession getCurrentSession(boolean suppressLocalEvents) {
        return m_builder.getCurrentSession(suppressLocalEvents);
    }

    /**
     * SweepOrphans calls this after getDialectName to get the session that runs its delete
     * statements.
     */
    @Override
    public synchronized StoreSession createLongRunningSession() {
        return m_builder.createLongRunningSession();
    }

    @Override
    public synchronized StoreSession createLongRunningSession(int userId) {
        return m_builder.createLongRunningSession(userId);
    }

    /**
     * The wrapper's monitor is held for as long as the wrapped lock call runs, so if that call
     * waits, every other synchronized call on this wrapper waits too.
     */
    @Override
    public synchronized void lock(Class<?> associatedRootTable, StoreSession session) {
        m_builder.lock(associatedRootTable, session);
    }

    /**
     * Because destroy is synchronized, it starts only when no other synchronized call is in
     * progress on this wrapper.
     */
    @Override
    public synchronized void destroy() {
        m_builder.destroy();
    }

    /**
     * Not synchronized: this can run at the same time as the synchronized calls.
     */
    @Override
    public String getDialectName() {
        return m_builder.getDialectName();
    }

    @Override
    public synchronized StoreSession createCustomerSession(int customerId) {
        return m_builder.createCustomerSession(customerId);
    }
}
