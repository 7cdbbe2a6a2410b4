/*
 * Saves and looks up reconciliation state per customer through a shared store session, logging
 * each Hibernate error as a warning before rethrowing it as StoreAccessException.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.reconciliation.ReconciliationState;
import com.hp.opr.common.store.ReconciliationAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.util.api.logger.Logger;

import org.hibernate.HibernateException;
import org.hibernate.Query;

public class ReconciliationAccessImpl implements ReconciliationAccess {

    private static final Logger s_log = Logger.get(ReconciliationAccessImpl.class);

    private final StoreSessionImpl m_storeSession;

    public ReconciliationAccessImpl(StoreSessionImpl storeSession) {
        m_storeSession = storeSession;
    }

    @Override
    public void addOrUpdateState(ReconciliationState state) {
        try {
            // saveOrUpdate inserts a transient state and updates a detached one, so callers need
            // not know whether the customer already has a row.
            m_storeSession.saveOrUpdate(state);
        } catch (HibernateException e) {
            s_log.warn(e, "Exception occured while trying to store reconciliation state");
            throw new StoreAccessException("Exception occured while trying to store reconciliation state", e);
        }
    }

    @Override
    public ReconciliationState getState(int customerId) {
        ReconciliationState state = null;
        try {
            Query q = m_storeSession.createQuery("from ReconciliationState where customerId = :customerId");
            q.setInteger("customerId", customerId);

            // Returns null when the customer has no state. If more than one row exists for a
            // customer, uniqueResult throws, and that ends up as a StoreAccessException.
            state = (ReconciliationState) q.uniqueResult();

        } catch (HibernateException e) {
            s_log.warn(e, "Exception occured while trying to query reconciliation state");
            throw new StoreAccessException("Exception occured while trying to query reconciliation state", e);
        }
        return state;
    }
}
