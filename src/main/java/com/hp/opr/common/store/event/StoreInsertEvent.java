/*
 * Store event subclass that only forwards its entity, server list and suppressLocally flag to
 * StoreEvent; it adds no state of its own.
 */
package com.hp.opr.common.store.event;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.sync.ForwardingInfoCollection;

public class StoreInsertEvent extends StoreEvent {
    private static final long serialVersionUID = -1920342855710356423L;

    public StoreInsertEvent(PersistentObject entity, boolean suppressLocally) {
        // Passes a null server list.
        this(entity, null, suppressLocally);
    }

    public StoreInsertEvent(PersistentObject entity, ForwardingInfoCollection serverList, boolean suppressLocally) {
        super(entity, serverList, suppressLocally);
    }
}
