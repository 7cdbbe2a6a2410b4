package com.hp.opr.common.util;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.store.event.StoreDeleteEvent;
import com.hp.opr.common.store.event.StoreDeleteListener;
import com.hp.opr.common.store.event.StoreEvent;
import com.hp.opr.common.store.event.StoreInsertEvent;
import com.hp.opr.common.store.event.StoreInsertListener;
import com.hp.opr.common.store.event.StoreUpdateEvent;
import com.hp.opr.common.store.event.StoreUpdateListener;

import java.util.List;

import net.sf.ehcache.Cache;

/**
 * HibernateBasedCacheElementEviction to keep cache in memory in sync with values in db.
 * @param <T> model type
 */
public final class HibernateBasedCacheElementEviction<T> implements StoreUpdateListener, StoreDeleteListener,
                                                        StoreInsertListener {

    /**
     * cache.
     */
    private final Cache m_cache;

    /**
     * class whose entities are evicted from the cache.
     */
    private final Class<T> m_clazz;

    /**
     * initializes member veriables.
     * @param cache to be used as cache for model objects from db
     * @param clazz for which elements (after insert, update or delete) are evicted from cache.
     */
    public HibernateBasedCacheElementEviction(final Cache cache, final Class<T> clazz) {
        m_cache = cache;
        m_clazz = clazz;
    }
    /**
     * executes evictCacheElements for updated entities.
     * @param storeUpdateEvents to keep cache in sync.
     */
    @Override
    public void entitiesUpdated(final List<StoreUpdateEvent> storeUpdateEvents) {
        evictCacheElements(storeUpdateEvents);
    }

    /**
     * executes evictCacheElements for deleted entities.
     * @param storeDeleteEvents to keep cache in sync.
     */
    @Override
    public void entitiesDeleted(final List<StoreDeleteEvent> storeDeleteEvents) {
        evictCacheElements(storeDeleteEvents);
    }
    /**
     * executes evictCacheElements for inserted entities.
     * @param storeInsertEvents to keep cache in sync.
     */
    @Override
    public void entitiesInserted(final List<StoreInsertEvent> storeInsertEvents) {
        // Inserts also evict, so any entry already cached under the new id is dropped.
        evictCacheElements(storeInsertEvents);
    }

    /**
     * evicts cache elements which have changed.
     * @param storeEvents objects that should be evicted from cache
     */
    private void evictCacheElements(final List<? extends StoreEvent> storeEvents) {
        for (StoreEvent event : storeEvents) {
            PersistentObject entity = event.getEntity();
            // Exact class comparison: instances of subclasses, including generated proxy classes,
            // are not evicted. The cache must be keyed by the entity id for this removal to hit.
            if (m_clazz.equals(entity.getClass())) {
                // Removing a key that is not cached has no effect, so repeated events are
                // harmless.
                m_cache.remove(entity.getId());
            }
        }
    }
}
