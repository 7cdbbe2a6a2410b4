/*
 * Tracks which customers are running and tells registered StartupListeners when customers start or
 * stop. register and unregister replay start or stop on that listener for every customer already
 * running.
 */
package com.hp.opr.common.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StartupServiceImpl implements StartupService {

    private final Set<StartupListener> m_listeners = new HashSet<StartupListener>();
    private final Map<Integer, Boolean> m_runningCustomerIds = new ConcurrentHashMap<Integer, Boolean>();
    
    public synchronized void register(StartupListener listener) {
        m_listeners.add(listener);
        
        for (Integer customerId : m_runningCustomerIds.keySet()) {
            listener.start(customerId);
        }
    }

    public synchronized void unregister(StartupListener listener) {
        m_listeners.remove(listener);
        
        for (Integer customerId : m_runningCustomerIds.keySet()) {
            listener.stop(customerId);
        }
    }

    /**
     * Listeners run before the id is added here, and stop removes the id before notifying
     * listeners.
     */
    public synchronized void start(int customerId) {
        
        for (StartupListener listener : m_listeners) {
            listener.start(customerId);
        }
        
        m_runningCustomerIds.put(customerId, true);
    }

    public synchronized void stop(int customerId) {
        
        m_runningCustomerIds.remove(customerId);
        
        for (StartupListener listener : m_listeners) {
            listener.stop(customerId);
        }
    }

	/**
	 * Returns the live key view of the concurrent map without locking, so it changes as customers
	 * start and stop and can be iterated while they do.
	 */
	public Collection<Integer> getRunningCustomerIds() {
		return m_runningCustomerIds.keySet();
	}

}
