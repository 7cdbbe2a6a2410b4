/*
 * Declares reads of event-sync load-balance locks (all, by processor name, or one by target
 * identifier), store-or-update and delete of a lock, and an explicit commit.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.sync.EventSyncLoadBalanceLock;

import java.util.List;

public interface EventSyncLoadBalanceLockAccess {

    List<EventSyncLoadBalanceLock> getAllLocks();

    List<EventSyncLoadBalanceLock> getByEventSyncProcessor(
            String eventSyncProcessor);

    EventSyncLoadBalanceLock getByTargetIdentifier(String targetIdentifier);

    void storeOrUpdateLock(EventSyncLoadBalanceLock lock);

    void deleteLock(EventSyncLoadBalanceLock lock);

    void commit();

}
