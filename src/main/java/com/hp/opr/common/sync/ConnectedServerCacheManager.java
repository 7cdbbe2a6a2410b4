package com.hp.opr.common.sync;

import com.hp.opr.common.model.Certificate;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.store.event.HibernateChangeListener;
import com.hp.opr.common.util.StartupListener;
import com.hp.opr.common.util.StartupService;
import com.hp.opr.platform.api.PlatformConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Manager for {@link ConnectedServerCache}
 * See {@link ConnectedServerCache} documentation for details on typical operation.
 */
public class ConnectedServerCacheManager {
    /**
     * The cache instances for each customer.
     */
    private final Map<Integer, ConnectedServerCache> m_caches = new HashMap<Integer, ConnectedServerCache>();
    
    /**
     * Startup listener for creating / destroying ConnectedServerCache instances.
     */
    private final StartupListener m_startupListener = new StartupListener() {
        @Override
        public void start(int customerId) {
            // Check and insert under one lock, so a repeated start for the same customer keeps the
            // existing cache instead of replacing it with a second initialized one.
            // createCacheInstance, including the cache's init, runs while the lock is held.
            synchronized (m_caches) {
                if (!m_caches.containsKey(customerId)) {
                    m_caches.put(customerId, createCacheInstance(customerId));
                }                    
            }
        }

        @Override
        public void stop(int customerId) {
            // The cache is removed under the lock but destroyed outside it, so a slow destroy does
            // not block getCache for other customers. A stop for a customer with no cache does
            // nothing.
            ConnectedServerCache cache = null;
            synchronized (m_caches) {
                cache = m_caches.remove(customerId);
            }
            if (cache != null) {
                cache.destroy();
            }
        }
    };
    
    /**
     * Service to provide {@link StartupListener}s with notifications on customer's start/stop.
     */
    private final StartupService m_startupService;
    
    /**
     * Session builder to use for database access.
     */
    private final StoreSessionBuilder m_sessionBuilder;

    /**
     * Listener to use for database change events.
     */
    private final HibernateChangeListener m_listener;
    
    /**
     * Class constructor.
     * Assumes no database access and no startup service.
     */
    public ConnectedServerCacheManager() {
        // With no session builder and no listener, every cache this manager creates receives null
        // for both.
        this(null, null);
    }
    
    /**
     * Class constructor.
     * Assumes no startup service.
     * 
     * @param sessionBuilder The session builder to use for database access.
     * @param listener The listener to use for database change events.
     */
    public ConnectedServerCacheManager(StoreSessionBuilder sessionBuilder, HibernateChangeListener listener) {
        this(sessionBuilder, listener, (StartupService)null);
    }
    
    /**
     * Class constructor.
     * Assumes no startup service.
     * 
     * @param sessionBuilder The session builder to use for database access.
     * @param listener The listener to use for database change events.
     * @param defaultCache This cache instance is registered for the default customer ID.
     */
    public ConnectedServerCacheManager(StoreSessionBuilder sessionBuilder, HibernateChangeListener listener, ConnectedServerCache defaultCache) {
        // There is no startup service here, so getCache creates caches for other customers on
        // demand. The default customer's entry is already present and is never replaced by
        // getCache.
        this(sessionBuilder, listener, (StartupService)null);
        if (defaultCache != null) {
            synchronized (m_caches) {
                m_caches.put(PlatformConstants.DEFAULT_CUSTOMER_ID, defaultCache);
            }
        }
    }

    /**
     * Class constructor.
     * 
     * @param sessionBuilder The session builder to use for database access.
     * @param listener The listener to use for database change events.
     * @param startupService The startup service to use for startup/shutdown notifications.
     */
    public ConnectedServerCacheManager(StoreSessionBuilder sessionBuilder, HibernateChangeListener listener, StartupService startupService) {
        m_sessionBuilder = sessionBuilder;
        m_listener = listener;
        m_startupService = startupService;
    }
    
    /**
     * Call at startup to register with the {@link StartupService}.
     */
    public void init() {
        // Without a startup service there is nothing to register with, and caches are created
        // lazily in getCache instead.
        if (m_startupService != null) {
            m_startupService.register(m_startupListener);
        }
    }
    
    /**
     * Call at shutdown to unregister from the {@link StartupService}.
     */
    public void destroy() {
        // Unregister first, so start/stop notifications stop arriving before the existing caches
        // are torn down.
        if (m_startupService != null) {
            m_startupService.unregister(m_startupListener);
        }
        
        // Clean up the cache instances.
        synchronized (m_caches) {
            // Each cache registered at this point is destroyed once. Afterwards the map is
            // emptied, so a later getCache without a startup service creates fresh instances.
            Iterator<ConnectedServerCache> itor = m_caches.values().iterator();
            while (itor.hasNext()) {
                ConnectedServerCache cache = itor.next();
                cache.destroy();
            }            
        }
        m_caches.clear();
    }

    /**
     * Create the ConnectedServerCache instance for the specified customer.
     * 
     * @param customerId The customer to provide for.
     */
    protected ConnectedServerCache createCacheInstance(int customerId) {
        // The cache is initialized before anyone can obtain it. Subclasses may override this
        // method to supply a different instance.
        ConnectedServerCache cache = new ConnectedServerCache(customerId, m_sessionBuilder, m_listener);
        cache.init();
        return cache;
    }

    /**
     * Get the ConnectedServerCache instance for the specified customer.
     * This may return null if the customer doesn't exist and there's a startup service.
     * 
     * @param customerId The customer to get the cache instance for.
     * @return The cache instance, or null in case it's not available.
     */
    public ConnectedServerCache getCache(int customerId) {
        ConnectedServerCache cache = null;
        // Lookup and on-demand creation share one lock, so two threads asking for the same
        // customer never create two caches.
        synchronized(m_caches) {
            cache = m_caches.get(customerId);
            
            // Without a startup service, create the instances on demand.
            if ((cache == null) && (m_startupService == null)) {
                cache = createCacheInstance(customerId);
                m_caches.put(customerId, cache);
            }
        }
        return cache;
    }
    
    /**
     * Get the connected server matching the specified forwarding info.
     * @param customerId The customer ID for which to look up the server.
     * @param info The forwarding info to get the CS for.
     * @return The CS matching the forwarding info, or null for none.
     */
    public ReadOnlyConnectedServer getServer(Integer customerId, ForwardingInfo info) {
        ReadOnlyConnectedServer server = null;
        // customerId is unboxed to int for getCache, so a null customerId throws
        // NullPointerException here. The same applies to the other Integer lookups below.
        ConnectedServerCache cache = getCache(customerId);
        if (cache != null) {
            server = cache.getServer(info);
        }
        return server;
    }
    
    /**
     * Get a {@link ReadOnlyConnectedServer} by the target ID.
     * @param targetId ConnectedServer's targetId
     * @return the {@link ReadOnlyConnectedServer} or null if not got
     */
    public ReadOnlyConnectedServer getServerById(Integer customerId, UUID targetId) {
        ReadOnlyConnectedServer server = null;
        ConnectedServerCache cache = getCache(customerId);
        if (cache != null) {
            server = cache.getServerById(targetId);
        }
        return server;
    }
    
    /**
     * Get a {@link ReadOnlyConnectedServer} by the unique name.
     * 
     * @param name The server name to look for.
     * @return The connected server, or null in case nothing matching was found.
     */
    public ReadOnlyConnectedServer getServerByName(Integer customerId, String name) {
        ReadOnlyConnectedServer server = null;
        ConnectedServerCache cache = getCache(customerId);
        if (cache != null) {
            server = cache.getServerByName(name);
        }
        return server;
    }

    /**
     * Get a {@link Certificate} by the target ID.
     * @param id ConnectedServer's targetId
     * @return the {@link Certificate} or null if not got
     */
    public Certificate getServerCertificateById(Integer customerId, UUID id) {
        Certificate cert = null;
        ConnectedServerCache cache = getCache(customerId);
        if (cache != null) {
            cert = cache.getServerCertificateById(id);
        }
        return cert;
    }
    
    /**
     * Get a {@link ReadOnlyConnectedServer} by the DNS name.
     * 
     * @param customerId The customer ID for which to look up the server.
     * @param dnsName The DNS name for which to retrieve the connected server.
     * @return The connected server instance or null.
     */
    public ReadOnlyConnectedServer getServerByDnsName(Integer customerId, String dnsName) {
        ReadOnlyConnectedServer server = null;
        ConnectedServerCache cache = getCache(customerId);
        if (cache != null) {
            server = cache.getServerByDnsName(dnsName);
        }
        return server;
    }
    
    /**
     * Get the name of the queue configured for the specified event and optionally connected server.
     * @param event The event to map the queue for. The event's customer ID must be set.
     * @param connectedServer Optionally, the native connected server or null for default settings.
     * @return The queue identifier, or null if no cache is available for the customer.
     */
    public String getQueueIdentifier(ModifiableEvent event, ReadOnlyConnectedServer connectedServer) {
        String queueIdentifier = null;
        ConnectedServerCache cache = getCache(event.getCustomerId());
        if (cache != null) {
            queueIdentifier = cache.getQueueIdentifier(event, connectedServer);
        }
        return queueIdentifier;
    }
}
