/*
 * Callback that receives a batch of delete events in one list.
 */
package com.hp.opr.common.store.event;

import java.util.List;

public interface StoreDeleteListener extends StoreListener {
    void entitiesDeleted(List<StoreDeleteEvent> entities);
}
