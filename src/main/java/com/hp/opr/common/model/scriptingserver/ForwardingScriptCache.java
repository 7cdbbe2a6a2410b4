/*
 * Keeps one forwarding script cache per customer, created lazily on first lookup and wired with
 * the session builder and change listener held here. init() must run before lookups, since the map
 * is null until then, and destroy() drops all caches and nulls the map again. Every public method
 * is synchronized on the instance, so cache creation and lookups run one at a time.
 */
package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.store.event.HibernateChangeListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ForwardingScriptCache {

	@SuppressWarnings("serial")
	private static class ScriptCache extends
			GenericScriptCache<ForwardingScriptDefinition> {
		
		public ScriptCache(final int customerId,
			final StoreSessionBuilder sessionBuilder, 
		    final HibernateChangeListener listener) {
			
			super(ForwardingScriptDefinition.class, customerId);
			// The builder and listener are set before init() so they are already in place when it
			// runs.
			setStoreSessionBuilder(sessionBuilder);
			setHibernateChangeListener(listener);
			init();
		}
	}

	/** Custom strategy to build a store session. */
	private StoreSessionBuilder m_storeSessionBuilder;
	
	/** HibernateChangeListener passed to the per-customer caches. */	
	private HibernateChangeListener m_hibernateChangeListener;

	public ForwardingScriptCache() {
	}

	/**
	 * @param storeSessionBuilder
	 *            the storeSessionBuilder to set
	 */
	public synchronized void setStoreSessionBuilder(
			final StoreSessionBuilder storeSessionBuilder) {
		this.m_storeSessionBuilder = storeSessionBuilder;
	}

	/**
	 * @param hibernateChangeListener
	 *            the HibernateChangeListener passed to the per-customer caches
	 */
	public synchronized void setHibernateChangeListener(
			final HibernateChangeListener hibernateChangeListener) {
		m_hibernateChangeListener = hibernateChangeListener;
	}
	
	/**
     * Script caches by customer id, created on first access.
     */
	private Map<Integer, ScriptCache> m_customerCaches = null;

	public synchronized void init() {

		m_customerCaches = new HashMap<Integer, ScriptCache>();

	}


	public synchronized void destroy() {
		m_customerCaches.clear();
		m_customerCaches = null;

	}
	
	public synchronized ForwardingScriptDefinition getScriptDefinition(
			final int customerId, final UUID id) {
		
		ScriptCache cache = m_customerCaches.get(customerId);
		
		if (cache == null) {
			// A new cache captures the builder and listener current at this moment; later setter
			// calls do not reach caches already created.
			cache = new ScriptCache(customerId, m_storeSessionBuilder, m_hibernateChangeListener);
			m_customerCaches.put(customerId, cache);
		}
	
		
		return cache.getScriptDefinition(id);
	}

}
