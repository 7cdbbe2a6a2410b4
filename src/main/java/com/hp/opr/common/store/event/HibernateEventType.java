/*
 * Tags each queued entity change as an insert, delete or update.
 */
package com.hp.opr.common.store.event;

public enum HibernateEventType {
    INSERT, DELETE, UPDATE;
}
