/*
 * Holds one customer's indicators in memory, indexed by id and by CI type plus lower-cased name,
 * with a read-write lock guarding both maps. The constructor registers a listener with the store
 * and loads the cache. Each store change reloads everything and then passes the action and ids on
 * to listeners added through register. Hierarchy lookups ask the TypeManager for the base types of
 * a CI type and return the first match in that list's order. After close the store reference is
 * null, so a later refreshCache only empties the maps.
 */
package com.hp.opr.common.indicator;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.cmdb.api.UcmdbType;
import com.hp.opr.common.model.IndicatorValueRef;
import com.hp.opr.common.model.readonly.ReadOnlyIndicatorValueRef;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CustomerIndicatorCache implements IndicatorCache {
	private final ReentrantReadWriteLock m_rwLock = new ReentrantReadWriteLock();
	private final int m_customerId;
	private IndicatorStore m_indicatorStore;
	private final TypeManager m_typeManager;
	private final Map<String, EventIndicator> m_indicators = new HashMap<String, EventIndicator>();
	// maps: ciType -> name -> indicator
	private final Map<String, Map<String, EventIndicator>> m_byTypeAndName = new HashMap<String, Map<String, EventIndicator>>();
	
	private IndicatorStoreChangeListener m_listener;
	/**
	 * A copy-on-write set lets onChange iterate without the lock while register and unregister run
	 * concurrently; adding a listener twice keeps one entry.
	 */
	private final Set<IndicatorCacheChangeListener> m_changeListeners = new CopyOnWriteArraySet<IndicatorCacheChangeListener>();
	
	private static final Logger s_log = Logger.get(CustomerIndicatorCache.class);
	
	public CustomerIndicatorCache(int customerId, IndicatorStore indicatorStore, TypeManager typeManager) {
		m_customerId = customerId;
		m_indicatorStore = indicatorStore;
		m_typeManager = typeManager;
		m_listener = new IndicatorStoreChangeListener() {
			@Override
			public Integer getCustomerId() {
				return m_customerId;
			}
			
			@Override
			public void onChange(IndicatorChangeAction action, List<String> entitiesIds) {
				// Reloads before notifying, so a listener that reads back through this cache sees
				// the store's current indicators.
				refreshCache();
				for (IndicatorCacheChangeListener listener : m_changeListeners) {
					try {
						listener.onChange(action, entitiesIds);
					} catch (Throwable t) {
						s_log.warn(t, "Exception occured while calling onChange() on listener.");
					}
				}
			}
		};
		// A null store is tolerated: no listener is registered and refreshCache leaves the maps
		// empty.
		if (m_indicatorStore != null) {
			m_indicatorStore.registerChangeListener(m_listener);
		}
		refreshCache();
	}
	
	/* (non-Javadoc)
	 * @see com.hp.opr.common.indicator.IndicatorCache#close()
	 */
	@Override
	public void close() {
		m_rwLock.writeLock().lock();
		try {
			// A second close finds the store already null and does nothing.
			if (m_indicatorStore != null) {
				m_indicatorStore.unregisterChangeListener(m_listener);
				m_listener = null;
				m_indicatorStore = null;
				m_indicators.clear();
				m_byTypeAndName.clear();
			}
		} finally {
			m_rwLock.writeLock().unlock();
		}
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.indicator.IndicatorCache#getAllIndicators(boolean)
	 */
	@Override
	public List<EventIndicator> getAllIndicators(boolean includeHidden) {
		m_rwLock.readLock().lock();
		try {
			// Builds a new list on each call, so callers may change it without touching the cache,
			// though the indicators themselves are shared.
			List<EventIndicator> resultList = new ArrayList<EventIndicator>(m_indicators.size());
			for (EventIndicator indicator : m_indicators.values()) {
				if(includeHidden) {
					resultList.add(indicator);
				} else {
					if(!indicator.getIsHidden()) {
						resultList.add(indicator);
					}
				}
			}
			return resultList;
		} finally {
			m_rwLock.readLock().unlock();
		}
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.indicator.IndicatorCache#getIndicator(java.lang.String)
	 */
	@Override
	public EventIndicator getIndicator(String id) {
		m_rwLock.readLock().lock();
		try {
			return m_indicators.get(id);
		} finally {
			m_rwLock.readLock().unlock();
		}
	}
	
	@Override
	public EventIndicator getIndicatorInHierarchy(String indicatorName, String ciType) {
		EventIndicator indicator = null;
		// The base types are fetched before the read lock is taken; a null list makes the method
		// return null.
		List<UcmdbType> hierarchyTypes = m_typeManager.getAllBaseTypes(ciType);
		m_rwLock.readLock().lock();
		try {
			if (hierarchyTypes != null) {
				for (UcmdbType currentType : hierarchyTypes) {
					Map<String, EventIndicator> indicatorsOfCurrentType = m_byTypeAndName.get(currentType.getName());
					// Keys are stored lower-cased, so "CPULoad" matches the key "cpuload"; type
					// names are compared exactly. The walk stops at the first type that has the
					// indicator.
					if ((indicatorsOfCurrentType != null) && (indicatorsOfCurrentType.containsKey(indicatorName.toLowerCase()))) {
						indicator = indicatorsOfCurrentType.get(indicatorName.toLowerCase());
						break;
					}
				}
			}
		} finally {
			m_rwLock.readLock().unlock();
		}
		return indicator;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.indicator.IndicatorCache#getIndicatorValue(com.hp.opr.common.model.readonly.ReadOnlyIndicatorValueRef)
	 */
	@Override
	public EventIndicatorValue getIndicatorValue(ReadOnlyIndicatorValueRef valueRef) {
		if (valueRef != null) {
			// The read lock is reentrant, so the nested getIndicator call in the same thread takes
			// it again without blocking.
			m_rwLock.readLock().lock();
			try {
				EventIndicator indicator = getIndicator(valueRef.getIndicatorId());
				if (indicator != null) {
					return indicator.getValueById(valueRef.getValueId());
				}
			} finally {
				m_rwLock.readLock().unlock();
			}
		}
		return null;	
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.indicator.IndicatorCache#getIndicatorValue(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public EventIndicatorValue getIndicatorValue(String indicatorName,
			String indicatorValueName, String ciType) {
		m_rwLock.readLock().lock();
		try {
			EventIndicatorValue value = null;
			// Only the exact CI type is searched here; base types are handled by
			// getIndicatorValueInHierarchy.
			Map<String, EventIndicator> byName = m_byTypeAndName.get(ciType);
			if (byName != null) {
				EventIndicator indicator = byName.get(indicatorName.toLowerCase());
				if (indicator != null) {
					if (indicatorValueName != null) {
						value = indicator.getValueByName(indicatorValueName.toLowerCase());
					} else {
						// no value name given: return the first possible value
						List<EventIndicatorValue> values = indicator.getPossibleValues();
						// The first value is the one added first to the indicator's value list.
						if (!values.isEmpty()) {
							value = values.get(0);
						}
					}
				}
			}
			return value;
		} finally {
			m_rwLock.readLock().unlock();
		}
	}
	
	@Override
	public EventIndicatorValue getIndicatorValueInHierarchy(String indicatorName, String indicatorValueName, String ciType) {
		EventIndicatorValue indicatorValue = null;
		List<UcmdbType> hierarchyTypes = m_typeManager.getAllBaseTypes(ciType);
		if (hierarchyTypes != null) {
			// Unlike getIndicatorInHierarchy, a type that has the indicator but not the named
			// value is passed over and the walk continues to the next base type.
			for (UcmdbType currentType : hierarchyTypes) {
				indicatorValue = getIndicatorValue(indicatorName, indicatorValueName, currentType.getName());
				if (indicatorValue != null) {
					break;
				}
			}
		}		
		return indicatorValue;		
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.indicator.IndicatorCache#getIndicatorValueReference(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public IndicatorValueRef getIndicatorValueReference(String indicatorName,
			String indicatorValueName, String ciType) {
		IndicatorValueRef valueRef = null;
		// Uses the exact CI type with no hierarchy walk; null when no value matches.
		EventIndicatorValue value = getIndicatorValue(indicatorName, indicatorValueName, ciType);
		if (value != null) {
			valueRef = new IndicatorValueRef(value);
		}
		return valueRef;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.indicator.IndicatorCache#refreshCache()
	 */
	@Override
	public final void refreshCache() {
		// Both maps are rebuilt from scratch under the write lock, so readers never see a
		// half-filled cache.
		m_rwLock.writeLock().lock();
		try {
			m_indicators.clear();
			m_byTypeAndName.clear();
			if (m_indicatorStore != null) {
             List<EventIndicator> indicators = m_indicatorStore.getAllIndicatorsOfCustomer(m_customerId);
             for (EventIndicator indicator : indicators) {
                 m_indicators.put(indicator.getId(), indicator);
                 Map<String, EventIndicator> byName = m_byTypeAndName.get(indicator.getCiType());
                 if (byName == null) {
                     byName = new HashMap<String, EventIndicator>();
                     m_byTypeAndName.put(indicator.getCiType(), byName);
                 }
                 // If two indicators of one type have names that differ only in case, the later
                 // one wins here, while both stay in m_indicators under their own ids.
                 byName.put(indicator.getName().toLowerCase(), indicator);
             }
         }
		} finally {
			m_rwLock.writeLock().unlock();
		}
	}

	public boolean register(IndicatorCacheChangeListener listener) {
		// Returns false when the listener is already registered.
		return m_changeListeners.add(listener);
	}
	
	public boolean unregister(IndicatorCacheChangeListener listener) {
		return m_changeListeners.remove(listener);
	}

	/**
	 * Changes only the cache, not the store; the next refreshCache drops this indicator unless the
	 * store also returns it. An existing entry with the same id or type and name is replaced.
	 */
	public void addIndicator(EventIndicator indicator) {
		m_rwLock.writeLock().lock();
		try {
			m_indicators.put(indicator.getId(), indicator);
			Map<String, EventIndicator> typeCache = m_byTypeAndName.get(indicator.getCiType());
			if (typeCache == null) {
				typeCache = new HashMap<String, EventIndicator>();
				m_byTypeAndName.put(indicator.getCiType(), typeCache);
			}
			typeCache.put(indicator.getName().toLowerCase(), indicator);
		} finally {
			m_rwLock.writeLock().unlock();
		}
	}

	/**
	 * Read without the lock; null after close or when none was given.
	 */
	public IndicatorStore getIndicatorStore() {
		return m_indicatorStore;
	}

	public void clear() {
		m_rwLock.writeLock().lock();
		try {
			// The inner maps are emptied but the type keys stay. The store listener stays
			// registered, so the next store change reloads everything.
			for (Map<String, EventIndicator> typeCache : m_byTypeAndName.values()) {
				typeCache.clear();
			}
			m_indicators.clear();
		} finally {
			m_rwLock.writeLock().unlock();
		}
	}
}
