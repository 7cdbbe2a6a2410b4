/*
 * Callback that receives a batch of update events in one list.
 */
package com.hp.opr.common.store.event;

import java.util.List;

public interface StoreUpdateListener extends StoreListener {

    void entitiesUpdated(List<StoreUpdateEvent> event);
}
