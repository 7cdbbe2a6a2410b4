/*
 * Wraps another insert listener so that it only sees inserts of entities belonging to one customer
 * id. entitiesInserted copies the matching events, in their original order, into a new list and
 * forwards it. equals and hashCode defer to the wrapped listener.
 */
package com.hp.opr.common.store.event;

import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.util.Assertions;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer specific insert listener that will filter out all events that are not for a single customer.
 */
public class CustomerStoreInsertListener implements StoreInsertListener {
    private final StoreInsertListener m_insertListener;
    private final int m_customerId;

    public CustomerStoreInsertListener(StoreInsertListener insertListener, int customerId) {
        m_insertListener = Assertions.notNull(insertListener);
        m_customerId = customerId;
    }

    @Override
    public void entitiesInserted(List<StoreInsertEvent> storeInsertEvents) {
        List<StoreInsertEvent> customerUpdates = new ArrayList<StoreInsertEvent>();
        for (StoreInsertEvent insertEvent : storeInsertEvents) {
            PersistentObject entity = insertEvent.getEntity();
            // Entities that are not a PersistentCustomerObject have no customer id and are
            // filtered out.
            if (entity instanceof PersistentCustomerObject) {
                PersistentCustomerObject customerObject = (PersistentCustomerObject) entity;
                if (customerObject.getCustomerId() == m_customerId) {
                    customerUpdates.add(insertEvent);
                }
            }
        }
        // Called even when no event matched, so the delegate may receive an empty list.
        m_insertListener.entitiesInserted(customerUpdates);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the delegate with obj, so this wrapper equals its own delegate regardless of
        // the customer id.
        return m_insertListener.equals(obj);
    }

    @Override
    public int hashCode() {
        return m_insertListener.hashCode();
    }
}
