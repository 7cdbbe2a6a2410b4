/*
 * Callback that receives a batch of insert events in one list.
 */
package com.hp.opr.common.store.event;

import java.util.List;

public interface StoreInsertListener extends StoreListener {
    void entitiesInserted(List<StoreInsertEvent> event);
}
