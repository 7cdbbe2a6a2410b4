/*
 * Store event for a deleted persistent object; it adds nothing to StoreEvent, and its two-argument
 * constructor passes a null list of already synchronized servers.
 */
package com.hp.opr.common.store.event;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.sync.ForwardingInfoCollection;

public class StoreDeleteEvent extends StoreEvent {
    private static final long serialVersionUID = 5198360174221815484L;

    public StoreDeleteEvent(PersistentObject entity, boolean suppressLocally) {
        this(entity, null, suppressLocally);
    }

    public StoreDeleteEvent(PersistentObject entity, ForwardingInfoCollection serverList, boolean suppressLocally) {
        super(entity, serverList, suppressLocally);
    }
}
