/*
 * Hands out one IndicatorCache per customer id, creating a CustomerIndicatorCache lazily with the
 * injected store and type manager. Every method that touches state is synchronized. destroy closes
 * and discards all caches.
 */
package com.hp.opr.common.indicator;

import com.hp.opr.cmdb.api.TypeManager;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;

public class IndicatorCacheFactory {
	private IndicatorStore m_indicatorStore;
	private TypeManager m_typeManager;
	private final Map<Integer, IndicatorCache> m_customerCaches = new HashMap<Integer, IndicatorCache>();
	
	public void init() {
	}
	
	public void destroy() {
		clearCaches();
	}

	@Required
	synchronized public void setIndicatorStore(IndicatorStore store) {
		this.m_indicatorStore = store;
	}
	
	@Required
	synchronized public void setTypeManager(TypeManager typeManager) {
		this.m_typeManager = typeManager;
	}

	/**
	 * A cache keeps the store and type manager it was created with; later setter calls do not
	 * affect caches that already exist.
	 */
	synchronized public IndicatorCache getIndicatorCache(int customerId) {
		IndicatorCache cache = m_customerCaches.get(customerId);
		if (cache == null) {
			cache = new CustomerIndicatorCache(customerId, m_indicatorStore, m_typeManager);
			m_customerCaches.put(customerId, cache);
		}
		return cache;
	}
	
	synchronized public void clearCaches() {
		for (IndicatorCache cache : m_customerCaches.values()) {
			// Closing unregisters each cache's store listener; a later getIndicatorCache call
			// builds a fresh cache for that customer.
			cache.close();
		}
		m_customerCaches.clear();
	}
}
