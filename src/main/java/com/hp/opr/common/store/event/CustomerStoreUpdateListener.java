/*
 * Wraps another update listener so that it only sees updates of entities belonging to one customer
 * id. entitiesUpdated copies the matching events, in their original order, into a new list and
 * forwards it. equals and hashCode defer to the wrapped listener.
 */
package com.hp.opr.common.store.event;

import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.util.Assertions;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer specific update listener that will filter out all events that are not for a single customer.
 */
public class CustomerStoreUpdateListener implements StoreUpdateListener {
    private final StoreUpdateListener m_updateListener;
    private final int m_customerId;

    public CustomerStoreUpdateListener(StoreUpdateListener updateListener, int customerId) {
        m_updateListener = Assertions.notNull(updateListener);
        m_customerId = customerId;
    }

    @Override
    public void entitiesUpdated(List<StoreUpdateEvent> storeUpdateEvents) {
        List<StoreUpdateEvent> customerUpdates = new ArrayList<StoreUpdateEvent>();
        for (StoreUpdateEvent updateEvent : storeUpdateEvents) {
            PersistentObject entity = updateEvent.getEntity();
            // Entities that are not a PersistentCustomerObject have no customer id and are
            // dropped.
            if (entity instanceof PersistentCustomerObject) {
                PersistentCustomerObject customerObject = (PersistentCustomerObject) entity;
                if (customerObject.getCustomerId() == m_customerId) {
                    customerUpdates.add(updateEvent);
                }
            }
        }
        // Called even when nothing matched, so the delegate can get an empty list.
        m_updateListener.entitiesUpdated(customerUpdates);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the delegate with obj, so this wrapper equals its own delegate, and the
        // customer id is ignored.
        return m_updateListener.equals(obj);
    }

    @Override
    public int hashCode() {
        return m_updateListener.hashCode();
    }
}
