/*
 * A thin access layer for the storm-suppression BaseConfig record, passing each call straight to
 * the shared store session. No Hibernate exception is caught or translated here, so failures reach
 * the caller unchanged.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.stormsuppression.BaseConfig;
import com.hp.opr.common.store.EventStormSuppressionConfigAccess;

import org.hibernate.Criteria;

public class EventStormSuppressionConfigAccessImpl implements EventStormSuppressionConfigAccess {

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public EventStormSuppressionConfigAccessImpl(StoreSessionImpl storeSession) {
        m_storeSession = storeSession;
    }

    // ------------------------------------------------------------------------
    // Implementation of EventStormSuppressionConfigAccess
    // ------------------------------------------------------------------------
    /**
     ** {@inheritDoc}
     **/
    @Override
    public BaseConfig getConfig() {
        Criteria criteria = m_storeSession.createCriteria(BaseConfig.class);
        // uniqueResult returns null when no config is stored and throws if more than one
        // BaseConfig row exists, so the store must hold at most one.
        return (BaseConfig) criteria.uniqueResult();
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public void save(BaseConfig config) {
        // saveOrUpdate inserts a new config or updates a detached one. update below needs an
        // instance that already has a database identity.
        m_storeSession.saveOrUpdate(config);
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public void update(BaseConfig config) {
        m_storeSession.update(config);
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public void delete(BaseConfig config) {
        m_storeSession.delete(config);
    }

    // ------------------------------------------------------------------------
    // Member data
    // ------------------------------------------------------------------------
    private final StoreSessionImpl m_storeSession;

}
