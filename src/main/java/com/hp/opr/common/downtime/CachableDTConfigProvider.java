/*
 * Wraps another DTConfigProvider and keeps its downtime configurations in two maps, one keyed by
 * configuration ID and one by category ID, both guarded by one read-write lock. Writes go to the
 * delegate first and then refresh or remove the cached entry. Reads check the cache and fall back
 * to the delegate on a miss, caching what comes back. Both setters must be called before init,
 * which registers for store update and delete events and fills the cache; destroy unregisters. A
 * store event about any DowntimeConfiguration empties both maps, and later reads refill them
 * lazily.
 */
package com.hp.opr.common.downtime;

import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.downtime.DowntimeConfiguration;
import com.hp.opr.common.store.event.HibernateChangeListener;
import com.hp.opr.common.store.event.StoreDeleteEvent;
import com.hp.opr.common.store.event.StoreDeleteListener;
import com.hp.opr.common.store.event.StoreEvent;
import com.hp.opr.common.store.event.StoreUpdateEvent;
import com.hp.opr.common.store.event.StoreUpdateListener;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections.CollectionUtils;

/**
 * Cache DTConfigurations.
 */
public class CachableDTConfigProvider implements DTConfigProvider,
        StoreUpdateListener, StoreDeleteListener {


    private HibernateChangeListener m_hibernateChangeListener;

    /**
     * One lock covers both maps so they change together; readers hold it only for the map lookup,
     * never while calling the delegate.
     */
    private final ReentrantReadWriteLock m_rwLock = new ReentrantReadWriteLock();

    private final Map<Serializable, DowntimeConfiguration> m_cacheById =
            new HashMap<Serializable, DowntimeConfiguration>();
    /**
     * The default configuration has a null category ID; HashMap accepts a null key, so null
     * lookups work like any other.
     */
    private final Map<Integer, DowntimeConfiguration> m_cacheByCatId =
            new HashMap<Integer, DowntimeConfiguration>();

    private DTConfigProvider m_dtConfigProvider;


    public void setHibernateChangeListener(HibernateChangeListener hibernateChangeListener) {
        m_hibernateChangeListener = hibernateChangeListener;
    }

    public void setDtConfigProvider(DTConfigProvider dtConfigProvider) {
        m_dtConfigProvider = dtConfigProvider;
    }

    public void init() {
        m_hibernateChangeListener.addDeleteListener(this);
        m_hibernateChangeListener.addUpdateListener(this);

        reinitCache();
    }

    public void destroy() {
        m_hibernateChangeListener.removeDeleteListener(this);
        m_hibernateChangeListener.removeUpdateListener(this);
    }

    private void reinitCache() {
        reinitCache(m_dtConfigProvider.getAllDowntimeConfigurations());
    }

    /**
     * Clears and refills both maps under one write lock, so readers never see a half-built cache.
     * If two configurations share a category ID, the later one in the list wins.
     */
    private void reinitCache(List<DowntimeConfiguration> allDtConfigs) {
        m_rwLock.writeLock().lock();
        try {
            m_cacheById.clear();
            m_cacheByCatId.clear();

            for (DowntimeConfiguration config : allDtConfigs) {
                m_cacheById.put(config.getId(), config);
                m_cacheByCatId.put(config.getCategoryId(), config);
            }

        } finally {
            m_rwLock.writeLock().unlock();
        }
    }

    @Override
    public DowntimeConfiguration addDTConfig(Integer dtCatId, Set<String> stepNames,
            LifecycleState dtLifecycleState, boolean showConfirmDialog) {

        DowntimeConfiguration dtConfig = m_dtConfigProvider.addDTConfig(dtCatId, stepNames, dtLifecycleState, showConfirmDialog);
        updateCache(dtConfig);
        return dtConfig;
    }

    @Override
    public void deleteDTConfig(DowntimeConfiguration dtConfig) {

        // If the delegate throws, the cached entries are left in place.
        m_dtConfigProvider.deleteDTConfig(dtConfig);

        m_rwLock.writeLock().lock();
        try {
            m_cacheById.remove(dtConfig.getId());
            m_cacheByCatId.remove(dtConfig.getCategoryId());
        } finally {
            m_rwLock.writeLock().unlock();
        }
    }

    @Override
    public List<DowntimeConfiguration> getAllDowntimeConfigurations() {
        // Every call reaches the delegate and rebuilds the whole cache from the result.
        List<DowntimeConfiguration> allDtConfigs = m_dtConfigProvider.getAllDowntimeConfigurations();
        reinitCache(allDtConfigs);

        return allDtConfigs;
    }

    @Override
    public DowntimeConfiguration getDowntimeConfiguration(UUID id) {

        DowntimeConfiguration dtConfig = null;

        m_rwLock.readLock().lock();
        try {
            dtConfig = m_cacheById.get(id);
        } finally {
            m_rwLock.readLock().unlock();
        }

        // On a miss the delegate is asked and a non-null answer cached; null is not cached, so an
        // unknown ID reaches the delegate on every call.
        if (dtConfig == null) {
            dtConfig = m_dtConfigProvider.getDowntimeConfiguration(id);
            updateCache(dtConfig);
        }

        return dtConfig;
    }

    @Override
    public DowntimeConfiguration getDowntimeConfiguration(Integer categoryId) {
        DowntimeConfiguration dtConfig = null;

        m_rwLock.readLock().lock();
        try {
            dtConfig = m_cacheByCatId.get(categoryId);
        } finally {
            m_rwLock.readLock().unlock();
        }

        if (dtConfig == null) {
            dtConfig = m_dtConfigProvider.getDowntimeConfiguration(categoryId);
            updateCache(dtConfig);
        }

        return dtConfig;
    }

    @Override
    public DowntimeConfiguration getCombinedDowntimeConfiguration(Collection<Integer> ciDowntimeCategory) {
        // A single category returns its own, possibly null, configuration object rather than a
        // merged copy.
        if (ciDowntimeCategory.size() == 1) {
            return getDowntimeConfiguration(ciDowntimeCategory.iterator().next());
        }

        // Merging starts from all possible step names, dialog on and no lifecycle state, then
        // folds in each category that has a configuration, skipping the rest. Steps are
        // intersected and the dialog flag ANDed; the state takes each non-null value until one is
        // CLOSED, which then sticks. Example: cat 1 with steps {A,B}, dialog on, CLOSED and cat 2
        // with {B,C}, dialog off, another state give {B}, dialog off, CLOSED. An empty collection
        // gives all possible steps, dialog on, null state.
        final DowntimeConfiguration dtConfig = new DowntimeConfiguration();
        Collection<String> activeSteps = new HashSet<String>(getPossibleStepNames());
        boolean showDialog = true;
        LifecycleState lifecycleState = null;
        for (Integer catId : ciDowntimeCategory) {
            final DowntimeConfiguration downtimeConfiguration = getDowntimeConfiguration(catId);
            if (downtimeConfiguration != null) {
                if (lifecycleState != LifecycleState.CLOSED && downtimeConfiguration.getDtLifecycleState() != null) {
                    lifecycleState = downtimeConfiguration.getDtLifecycleState();
                }
                showDialog = showDialog && downtimeConfiguration.isConfirmationDialogEnabled();
                activeSteps = CollectionUtils.intersection(downtimeConfiguration.getActiveSteps(), activeSteps);
            }
        }

        dtConfig.setActiveSteps(new HashSet<String>(activeSteps));
        dtConfig.setConfirmationDialogEnabled(showDialog);
        dtConfig.setDtLifecycleState(lifecycleState);

        return dtConfig;
    }

    @Override
    public List<String> getPossibleStepNames() {
        return m_dtConfigProvider.getPossibleStepNames();
    }

    @Override
    public void updateDTConfig(DowntimeConfiguration dtConfig) {
        m_dtConfigProvider.updateDTConfig(dtConfig);
        updateCache(dtConfig);
    }

    /**
     * Null is ignored, so delegate results can be passed straight in.
     */
    private void updateCache(DowntimeConfiguration dtConfig) {
        if (dtConfig != null) {
            m_rwLock.writeLock().lock();
            try {
                m_cacheById.put(dtConfig.getId(), dtConfig);
                m_cacheByCatId.put(dtConfig.getCategoryId(), dtConfig);
            } finally {
                m_rwLock.writeLock().unlock();
            }
        }
    }

    @Override
    public void entitiesUpdated(List<StoreUpdateEvent> storeUpdateEvents) {
        evict(storeUpdateEvents);
    }

    @Override
    public void entitiesDeleted(List<StoreDeleteEvent> storeDeleteEvents) {
        evict(storeDeleteEvents);
    }

    /**
     * Empties the whole cache rather than matching entries; only events whose entity is a
     * DowntimeConfiguration trigger it.
     */
    private void evict(List<? extends StoreEvent> storeEvents) {
        if (containsDowntimeConfigEvents(storeEvents)) {
            m_rwLock.writeLock().lock();
            try {
                m_cacheByCatId.clear();
                m_cacheById.clear();
            } finally {
                m_rwLock.writeLock().unlock();
            }
        }
    }

    private boolean containsDowntimeConfigEvents(List<? extends StoreEvent> storeEvents) {
        boolean containsDTConfigChanges = false;
        for (StoreEvent event : storeEvents) {
            if (event.getEntity() instanceof DowntimeConfiguration) {
                return true;
            }
        }
        return containsDTConfigChanges;
    }



}
