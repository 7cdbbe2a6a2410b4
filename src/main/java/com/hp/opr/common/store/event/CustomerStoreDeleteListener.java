/*
 * Wraps another delete listener so that it only sees deletions of entities belonging to one
 * customer id. entitiesDeleted copies the matching events, in their original order, into a new
 * list and forwards that list. equals and hashCode defer to the wrapped listener.
 */
package com.hp.opr.common.store.event;

import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.util.Assertions;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer specific delete listener that will filter out all events that are not for a single customer.
 */
public class CustomerStoreDeleteListener implements StoreDeleteListener {
    private final StoreDeleteListener m_deleteListener;
    private final int m_customerId;

    public CustomerStoreDeleteListener(StoreDeleteListener deleteListener, int customerId) {
        m_deleteListener = Assertions.notNull(deleteListener);
        m_customerId = customerId;
    }

    @Override
    public void entitiesDeleted(List<StoreDeleteEvent> storeDeleteEvents) {
        List<StoreDeleteEvent> customerUpdates = new ArrayList<StoreDeleteEvent>();
        for (StoreDeleteEvent deleteEvent : storeDeleteEvents) {
            PersistentObject entity = deleteEvent.getEntity();
            // Entities that are not a PersistentCustomerObject carry no customer id and are always
            // dropped.
            if (entity instanceof PersistentCustomerObject) {
                PersistentCustomerObject customerObject = (PersistentCustomerObject) entity;
                if (customerObject.getCustomerId() == m_customerId) {
                    customerUpdates.add(deleteEvent);
                }
            }
        }
        // Called even when nothing matched, so the delegate can receive an empty list.
        m_deleteListener.entitiesDeleted(customerUpdates);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the delegate with obj, not this wrapper, so wrapper.equals(delegate) holds by
        // reflexivity and the customer id plays no part.
        return m_deleteListener.equals(obj);
    }

    @Override
    public int hashCode() {
        return m_deleteListener.hashCode();
    }
}
