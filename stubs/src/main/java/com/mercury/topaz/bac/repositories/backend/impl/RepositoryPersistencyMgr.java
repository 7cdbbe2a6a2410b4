// Stand-in for the platform's repository persistence manager, reduced to its change notification:
// listeners are registered per customer and hear of the changes made to that customer's entries.
package com.mercury.topaz.bac.repositories.backend.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RepositoryPersistencyMgr {

    private static final RepositoryPersistencyMgr s_instance = new RepositoryPersistencyMgr();

    private final Map<Integer, Set<IRepositoryChangeListener>> m_listeners = new HashMap<Integer, Set<IRepositoryChangeListener>>();

    private RepositoryPersistencyMgr() {
    }

    public static RepositoryPersistencyMgr getInstance() {
        return s_instance;
    }

    public synchronized boolean registerChangeListener(IRepositoryChangeListener listener, Integer customerId) {
        Set<IRepositoryChangeListener> listeners = m_listeners.get(customerId);
        if (listeners == null) {
            listeners = new LinkedHashSet<IRepositoryChangeListener>();
            m_listeners.put(customerId, listeners);
        }
        return listeners.add(listener);
    }

    public synchronized boolean unregisterChangeListener(IRepositoryChangeListener listener, Integer customerId) {
        Set<IRepositoryChangeListener> listeners = m_listeners.get(customerId);
        return listeners != null && listeners.remove(listener);
    }

    /**
     * Tells the listeners of the customer about a change; called by the repository managers after
     * they stored it.
     */
    public void fireChange(String repositoryType, String actionName, List<String> entityIds, Integer customerId) {
        List<IRepositoryChangeListener> listeners;
        synchronized (this) {
            Set<IRepositoryChangeListener> registered = m_listeners.get(customerId);
            if (registered == null) {
                return;
            }
            listeners = new ArrayList<IRepositoryChangeListener>(registered);
        }
        for (IRepositoryChangeListener listener : listeners) {
            listener.onChange(repositoryType, actionName, entityIds);
        }
    }
}
