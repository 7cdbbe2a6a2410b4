/*
 * Persists EventOnHold entities. A set of them is saved or updated one element at a time, and all
 * of them are read back with a named query. The whole store is emptied with two HQL bulk deletes.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.streamcorrelation.holdstore.EventOnHold;
import com.hp.opr.common.store.ESCHoldStoreAccess;

import java.util.List;
import java.util.Set;

import org.hibernate.Query;

public class ESCHoldStoreAccessImpl implements ESCHoldStoreAccess
{
    private final StoreSessionImpl m_storeSession;

    public ESCHoldStoreAccessImpl(StoreSessionImpl storeSession)
    {
        m_storeSession = storeSession;
    }

    @Override
    public void save(Set<EventOnHold> eventOnHolds)
    {
        // save or update the eventOnHold objects
        for (EventOnHold eoh : eventOnHolds)
        {
            // Each element gets its own saveOrUpdate, so new and already-persisted entries can be
            // mixed in one set; an empty set writes nothing.
            m_storeSession.saveOrUpdate(eoh);
        }
    }

    @Override
    public List<EventOnHold> getEventOnHolds()
    {
        return (List<EventOnHold>)m_storeSession.getNamedQuery("all-ESC-HS-eventOnHolds").list();
    }

    @Override
    public void deleteContents()
    {
        // HQL bulk deletes do not cascade, so EventOnHold and HeldEvent are each cleared by their
        // own statement, with EventOnHold deleted first.
        Query q1 = m_storeSession.createQuery("delete from EventOnHold");
        q1.executeUpdate();
        Query q2 = m_storeSession.createQuery("delete from HeldEvent");
        q2.executeUpdate();
    }
}
