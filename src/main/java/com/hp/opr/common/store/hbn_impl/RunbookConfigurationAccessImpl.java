/*
 * Reads, adds, updates and deletes runbook action configurations by id through a shared store
 * session, wrapping each Hibernate error in StoreAccessException.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.automation.RunbookAction;
import com.hp.opr.common.store.RunbookConfigurationAccess;
import com.hp.opr.common.store.StoreAccessException;

import java.util.UUID;

import org.hibernate.HibernateException;

public class RunbookConfigurationAccessImpl implements RunbookConfigurationAccess {

    private final StoreSessionImpl m_storeSessionImpl;

    public RunbookConfigurationAccessImpl(StoreSessionImpl storeSessionImpl) {
        m_storeSessionImpl = storeSessionImpl;
    }

    @Override
    public RunbookAction getRunbookConfiguration(UUID id) {

        try {
            // The session's get is asked for the row with this id, and the result is cast and
            // returned as is.
            return (RunbookAction) m_storeSessionImpl.get(RunbookAction.class, id);
        } catch (HibernateException e) {
            throw new StoreAccessException("Error while retrieving runbook configuration", e);
        }

    }

    @Override
    public void updateRunbookConfiguration(RunbookAction rbkConfig) {
        try {
            // The caller's object is handed to the session's update as is; no lookup by id is done
            // first.
            m_storeSessionImpl.update(rbkConfig);
        } catch (HibernateException e) {
            throw new StoreAccessException("Error while updateing runbook configuration", e);
        }

    }

    @Override
    public void deleteRunbookConfiguration(UUID id) {
        try {
            // The object is loaded by id first, so that delete receives an instance the session
            // manages.
            Object o = m_storeSessionImpl.get(RunbookAction.class, id);
            m_storeSessionImpl.delete(o);
        } catch (HibernateException e) {
            throw new StoreAccessException("Error while updateing runbook configuration", e);
        }
    }

    @Override
    public void addRunbookConfiguration(RunbookAction rbkConfig) {
        try {
            // The caller's object is passed straight to save; nothing here checks whether a
            // configuration with that id already exists.
            m_storeSessionImpl.save(rbkConfig);
        } catch (HibernateException e) {
            throw new StoreAccessException("Error while updateing runbook configuration", e);
        }

    }

}
