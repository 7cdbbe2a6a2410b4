/*
 * Empty marker type shared by the insert, update and delete listeners.
 */
package com.hp.opr.common.store.event;

public interface StoreListener {
}
