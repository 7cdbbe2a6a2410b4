package com.hp.opr.common.sync;

import com.hp.opr.common.model.Certificate;
import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.store.ConnectedServerAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.store.event.HibernateChangeListener;
import com.hp.opr.common.store.event.StoreDeleteEvent;
import com.hp.opr.common.store.event.StoreDeleteListener;
import com.hp.opr.common.store.event.StoreEvent;
import com.hp.opr.common.store.event.StoreInsertEvent;
import com.hp.opr.common.store.event.StoreInsertListener;
import com.hp.opr.common.store.event.StoreUpdateEvent;
import com.hp.opr.common.store.event.StoreUpdateListener;
import com.hp.opr.platform.api.PlatformConstants;
import com.hp.opr.util.api.logger.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 *    Caches the connected server objects and the referenced certificates in memory.
 */
public class ConnectedServerCache {
    private static final Logger s_log = Logger.get(ConnectedServerCache.class);
    /**
     * Used when a parallel server has no parallel delivery count of its own.
     */
    private static final Integer DEFAULT_DELIVERY_COUNT = 3;
    
    protected List<ReadOnlyConnectedServer> m_connectedServerList;
    protected Map<UUID, Certificate> m_serverCertificateList;
    
    private final StoreSessionBuilder m_sessionBuilder; 
    /**
     * Guards both cached collections. The delivery-thread counters are guarded separately by their
     * own map monitor.
     */
    private final ReentrantReadWriteLock m_rwLock = new ReentrantReadWriteLock();
    private final ConnectedServerListener m_listener;
    private final HibernateChangeListener m_hibernateListener;
    /**
     * Maps a server id to the last thread number handed out, which is always in 1..limit.
     */
    private final Map<UUID, Integer> m_lastDeliveryThreadId = new HashMap<UUID, Integer>();
    private final int m_customerId;

    /**
     * Create a new empty cache.
     */
    public ConnectedServerCache() {
        // No session builder and no change listener. Fill this cache with init(servers,
        // certificates), because init() needs the session builder to read the database.
        this(null, null);
    }
    
    /**
     * Create a new connected server cache for the default customer
     * @param storeSessionBuilder store session builder which is used to rebuild the cache
     * @param hibernateChangeListener the Hibernate change listener for registering for change events
     */
    public ConnectedServerCache(StoreSessionBuilder storeSessionBuilder,
            HibernateChangeListener hibernateChangeListener) {
        this(PlatformConstants.DEFAULT_CUSTOMER_ID, storeSessionBuilder, hibernateChangeListener);
    }
    
    /**
     * Create a new connected server cache for the passed customer
     * @param customerId customer id. Use {@link PlatformConstants#DEFAULT_CUSTOMER_ID} as default
     * @param storeSessionBuilder store session builder which is used to rebuild the cache
     * @param hibernateChangeListener the Hibernate change listener for registering for change events
     */
    public ConnectedServerCache(int customerId, StoreSessionBuilder storeSessionBuilder,
            HibernateChangeListener hibernateChangeListener) {
        m_customerId = customerId;
        m_sessionBuilder = storeSessionBuilder;
        // Both collections start empty, so lookups before init find nothing rather than failing.
        m_rwLock.writeLock().lock();
        try {
            m_connectedServerList = new ArrayList<ReadOnlyConnectedServer>();
            m_serverCertificateList = new HashMap<UUID, Certificate>();
        } finally {
            m_rwLock.writeLock().unlock();
        }
                
        m_hibernateListener = hibernateChangeListener;
        // Without a change listener, the cache is never refreshed on database changes; only init
        // or destroy change it.
        ConnectedServerListener listener = null;
        if (m_hibernateListener != null) {
            listener = new ConnectedServerListener(hibernateChangeListener);
        }
        m_listener = listener;
        
        s_log.debug("Initialized empty connected servers cache");
    }
    
    /**
     * Fill the cache from the database
     */
    public void init() {
        rebuildCache();
        s_log.debug("Rebuilt connected servers cache");
    }
    
    /**
     * Fill the cache with the passed data.  
     * @param servers list of connected servers
     * @param certificates map of certificates, mapped by their ID
     */
    public void init(Collection<ReadOnlyConnectedServer> servers, Map<UUID, Certificate> certificates) {
        m_rwLock.writeLock().lock();
        try {
            m_connectedServerList = new ArrayList<ReadOnlyConnectedServer>();
            if ((servers != null) && (!servers.isEmpty())) {
                m_connectedServerList.addAll(servers);
            }
            m_serverCertificateList = new HashMap<UUID, Certificate>();
            if ((certificates !=null) && (!certificates.isEmpty())) {
                m_serverCertificateList.putAll(certificates);
            }
        } finally {
            m_rwLock.writeLock().unlock();
        }
        s_log.debug("Initialized connected servers cache");
    }
    
    /**
     * Returns the customer id which this connected server caches servers for
     */
    public int getCustomerId() {
        return m_customerId;
    }
    
    /**
     * Get all connected servers cache whether active or not
     * @return the connected servers cache
     */
    public Collection<ReadOnlyConnectedServer> getConnectedServers(boolean includeNonActive) {
        // Returns a copy, so callers can iterate it without holding the lock.
        Collection<ReadOnlyConnectedServer> result = new ArrayList<ReadOnlyConnectedServer>();

        m_rwLock.readLock().lock();
        try {
            for (ReadOnlyConnectedServer server : m_connectedServerList) {
                if (includeNonActive || server.isActive()) {
                    result.add(server);
                }
            }
        } finally {
            m_rwLock.readLock().unlock();
        }
        return result;
    }
    
    /**
     * Get all active connected servers
     * @return collection of active connected servers
     */
    public Collection<ReadOnlyConnectedServer> getActiveConnectedServers() {
        return getConnectedServers(false);
    }
    
    /**
     * Get all active connected servers with transfer control enabled
     * @return collection of active connected servers
     */
    public Collection<ReadOnlyConnectedServer> getTransferControlServers() {
        String external = ConnectedServer.ServerTypeEnum.EXTERNAL_PROCESS.toString();
        Collection<ReadOnlyConnectedServer> result = new ArrayList<ReadOnlyConnectedServer>();

        m_rwLock.readLock().lock();
        try {
            for (ReadOnlyConnectedServer server : m_connectedServerList) {
                // The support flag is a nullable Boolean. The null check must come before
                // unboxing, or a server with no flag set would throw.
                if (server.isActive()
                        && server.isSupportTransferControl() != null 
                        && server.isSupportTransferControl()
                        && server.getServerType().equals(external)) {
                    result.add(server);
                }
            }
        } finally {
            m_rwLock.readLock().unlock();
        }
        return result;
    }    
    
    /**
     * Returns the connected server with the given server name (core id) from the cache
     * @param name server name
     * @return connected server instance from the connected server cache 
     *         or null if the server fulfilling the criteria was not found.
     */
    public ReadOnlyConnectedServer getServerByName(String name) {
        ReadOnlyConnectedServer result = null;
        
        m_rwLock.readLock().lock();
        try {
            for (ReadOnlyConnectedServer server : m_connectedServerList) {
                if (server.getName().equals(name)) {
                    result = server;
                    break;
                }
            }
        } finally {
            m_rwLock.readLock().unlock();
        }
        return result;
    }
    
    /**
     * Returns the connected server with the given DNS name from the cache
     * @param dnsName DNS name
     * @return connected server instance from the connected server cache 
     *         or null if the server fulfilling the criteria was not found.
     */
    public ReadOnlyConnectedServer getServerByDnsName(String dnsName) {
        ReadOnlyConnectedServer result = null;
        
        m_rwLock.readLock().lock();
        try {
            for (ReadOnlyConnectedServer server : m_connectedServerList) {
                if (server.getDnsName().equalsIgnoreCase(dnsName)) {
                    result = server;
                    break;
                }
            }
        } finally {
            m_rwLock.readLock().unlock();
        }
        return result;
    }
    
    /**
     * Returns the connected server with the given ID from the cache
     * @param id server ID
     * @return connected server instance from the connected server cache 
     *         or null if the server fulfilling the criteria was not found.
     */
    public ReadOnlyConnectedServer getServerById(UUID id) {
        ReadOnlyConnectedServer result = null;

        m_rwLock.readLock().lock();
        try {
            for (ReadOnlyConnectedServer server : m_connectedServerList) {
                if (server.getId().equals(id)) {
                    result = server;
                    break;
                }
            }
        } finally {
            m_rwLock.readLock().unlock();
        }
        return result;
    }

    /**
     * Try to determine the connected server to which the passed forwarding info points.
     * This method first tries to locate the server by its ID (if one is set in the forwarding info).
     * If no server was found or no ID was set, the method tries to locate the server by
     * hostname. If necessary, it will also do a reverse lookup of the ip address.
     * Note that this method returns null if it cannot find a server with either the ID 
     * or the hostname of the forwarding info in the connected servers cache.  
     * @param info forwarding info object
     * @return the connected server record found in the connected servers cache or null.
     */
    public ReadOnlyConnectedServer getServer(ForwardingInfo info) {
        // The info must be non-null. Lookup order is: server id, then DNS name, then names
        // resolved from the DNS name, then the IP string compared as a DNS name, then reverse
        // lookups of that IP. Each step runs only if the earlier steps found nothing.
        ReadOnlyConnectedServer result = null;
        
        if (info.getConnectedServerId() != null) {
            result = getServerById(info.getConnectedServerId());
        }
        if (result == null && info.getDnsName() != null) {
            result = getServerByDnsName(info.getDnsName());
            if (result == null) {
                try {
                    // might have an IP-Address or a DNS name here
                    s_log.debug("Executing DNS lookup for forwarding info hostname '", info.getDnsName());
                    // Resolving a name may block on the network. This happens outside the cache
                    // lock, and each lookup below takes the read lock on its own.
                    InetAddress address = InetAddress.getByName(info.getDnsName());
                    if (address.getCanonicalHostName() != null) {
                        result = getServerByDnsName(address.getCanonicalHostName());
                    }
                    if (result == null && address.getHostName() != null) {
                        result = getServerByDnsName(address.getHostName());
                    }
                } catch (UnknownHostException e) {
                    s_log.warn(e, "DNS lookup cannot resolve forwarding info hostname '", info.getDnsName(),
                            "'. WARNING: This can cause performance degradation in the event forwarding subsystem.");
                }
            }
        }
        // The IP string is compared against DNS names first, because a server may be registered
        // under its address.
        if (result == null && info.getIpAddress() != null) {
            result = getServerByDnsName(info.getIpAddress());
            if (result == null) {
                try {
                    // might have an IP-Address or a DNS name here
                    s_log.debug("Executing DNS lookup for forwarding info IP address '", info.getIpAddress());
                    // Every address the string resolves to is tried, and the loop stops at the
                    // first one that matches a cached server.
                    InetAddress addresses[] = InetAddress.getAllByName(info.getIpAddress());
                    for (InetAddress address : addresses) {
                        if (address.getCanonicalHostName() != null) {
                            result = getServerByDnsName(address.getCanonicalHostName());
                        }
                        if (result == null && address.getHostName() != null) {
                            result = getServerByDnsName(address.getHostName());
                        }
                        if (result != null) {
                            break;
                        }
                    }
                } catch (UnknownHostException e) {
                    s_log.warn(e, 
                            "DNS lookup cannot resolve forwarding info IP address '", info.getIpAddress(),
                            "'. WARNING: This can cause performance degradation in the event forwarding subsystem."); 
                }
            }
        }
        if (result == null && s_log.isDebugEnabled()) {
            String name = (info.getDnsName() != null) ? info.getDnsName() : info.getIpAddress();
            if (info.getConnectedServerId() != null) {
                s_log.debug("Cannot locate connected server with id [", info.getConnectedServerId(), "]", 
                        " and hostname '", name, "' in cache.");
            } else {
                s_log.debug("Cannot locate connected server with hostname '", name, "' in cache.");                
            }            
        }
        return result;
    }

    /**
     * Get the certificate for the given certificate ID as specified in a ConnectedServer object.
     * 
     * @param id certificate ID
     * @return the cached certificate instance 
     *         or null if the certificate was not found.
     */
    public Certificate getServerCertificateById(UUID id) {
        m_rwLock.readLock().lock();
        try {
            return m_serverCertificateList.get(id);
        } finally {
            m_rwLock.readLock().unlock();
        }
    }
    
    /**
     * Get the queue identifier for the passed event and connected server.
     * This identifier is a String associated with a unique combination of connected server,
     * originating server and delivery mode (including parallel delivery threads).
     * The identifier is intended to be an opaque string.    
     * 
     * Also this method implicitly increments the delivery thread count for the passed connected server
     * when it uses parallel delivery.
     *  
     * @param event
     * @param connectedServer
     * @return a queue id which is unique for the given event and connected server.
     */
    public String getQueueIdentifier(ReadOnlyEvent event, ReadOnlyConnectedServer connectedServer) {
        // Example: DNS name "a", serial mode, originating server "b" gives "a:b". If the
        // originator is also "a", the result is just "a".
        String forwardingDescription = connectedServer.getDnsName();
        boolean isBSMConnector = ConnectedServer.ServerTypeEnum.INTEGRATION_ADAPTER.name().equals(connectedServer.getServerType());
        
        ConnectedServer.DeliveryMode mode = connectedServer.getDeliveryMode();
        // A missing delivery mode is treated as serial per source.
        if (mode == null || ConnectedServer.DeliveryMode.SERIAL_PER_SOURCE.equals(mode)) {            

            // serial per source: append the originating server (or the sourced-from server for connectors)
            String detail = null;
            // For this server type, the sourced-from server is used instead of the originating
            // server. Otherwise the DNS name, core id and IP address are tried in that order.
            if (!isBSMConnector && event.getOriginatingServer() != null) {
                detail = event.getOriginatingServer().getDnsName();
                if (detail == null) {
                    detail = event.getOriginatingServer().getCoreId();
                }
                if (detail == null) {
                    detail = event.getOriginatingServer().getIpAddress(); 
                }
            } else if (event.getSourcedFrom() != null) {
                detail = event.getSourcedFrom().getDnsName();
            }
            if (detail != null && !detail.equals(forwardingDescription)) {
                forwardingDescription = forwardingDescription + ":" + detail;
            }
        } else if (ConnectedServer.DeliveryMode.PARALLEL.equals(mode)) {
            UUID serverId = connectedServer.getId();
            Integer deliveryThreadId; 
            
            //Get and increment the Integer id in an atomic fashion
            synchronized(m_lastDeliveryThreadId) {
                // Use the user set limit if it exists.  Otherwise use our default limit
                if (m_lastDeliveryThreadId.containsKey(serverId)) {
                    // Example with the default limit of 3: successive calls return "a:1", "a:2",
                    // "a:3", then "a:1" again.
                    Integer maxId = (connectedServer.getParallelDeliveryCount() == null 
                            ? DEFAULT_DELIVERY_COUNT 
                            : connectedServer.getParallelDeliveryCount());

                    if (m_lastDeliveryThreadId.get(serverId).equals(maxId)) {
                        //If we've hit our limit then start back at 1
                        deliveryThreadId = 1;
                    } else {
                        deliveryThreadId = m_lastDeliveryThreadId.get(serverId) + 1;
                    }
                } else {
                    //Init the counter if it was not already 
                    deliveryThreadId = 1;
                }
                // Read, increment and store happen under one monitor, so two callers never get the
                // same number from the same previous value.
                m_lastDeliveryThreadId.put(serverId, deliveryThreadId);
            } 
            forwardingDescription += ":" + deliveryThreadId.toString();
        }
        
        return forwardingDescription;
    }
    
    /**
     * Read all connected servers and certificates from the database and rebuild the cache.
     * 
     * WARNING: TRY NOT TO CALL THIS METHOD FROM WITHIN A HIBERNATE EVENT HANDLER!!!
     */
    private void rebuildCache() {
        // Holds the write lock for the whole database read, so every reader waits until the
        // rebuild finishes.
        StoreSession session = null;
        
        //for now, we're locking the entire cache until we're done building it
        m_rwLock.writeLock().lock();
        try {
            // start the hibernate session
            session = m_sessionBuilder.createCustomerSession(m_customerId);
            ConnectedServerAccess connectedServersAccess = session.getConnectedServerAccess();

            // read the connected server list
            List<ConnectedServer> list = connectedServersAccess.getServers();
            // A null result gives an empty cache. This path also resets the certificates.
            if (null != list) {
                s_log.debug("Connected servers successfully read from database");
                // fill connected server map
                m_connectedServerList = new ArrayList<ReadOnlyConnectedServer>(list.size());
                m_connectedServerList.addAll(list);
                
                m_serverCertificateList = new HashMap<UUID, Certificate>();
                // fill the certificates cache
                for (ConnectedServer server : list) {
                    // Servers without a certificate id, or whose certificate is not found, add no
                    // certificate entry.
                    UUID id =  server.getCertificateId();
                    if (id != null) {
                        Certificate cert = connectedServersAccess.getServerCertificate(id);
                        if (cert != null) {
                            m_serverCertificateList.put(id, cert);
                        }
                    }
                }
            } else {
                // it's possible that the connected servers table is empty
                m_connectedServerList = new ArrayList<ReadOnlyConnectedServer>();
                m_serverCertificateList = new HashMap<UUID, Certificate>();
            }
            // Counters restart at 1 after every successful rebuild.
            synchronized (m_lastDeliveryThreadId) {
                // all bets are off at this point.  Everything has to be rebuilt
                m_lastDeliveryThreadId.clear();
            }
        } catch (StoreAccessException e) {
            // On a store failure the lock is still released, and the cache keeps whatever was
            // assigned before the failure.
            s_log.error(e, "Error reading connected servers from database");            
        } finally {
            // The lock is released before the session is closed, so readers do not wait on the
            // close.
            m_rwLock.writeLock().unlock();
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }
    
    /**
     * Destroy the cache content and remove the listeners from the 
     * Hibernate events.
     */
    public void destroy() {
        // Listeners are removed first, so later store changes no longer trigger a rebuild.
        if (m_listener != null) {
            m_hibernateListener.removeDeleteListener(m_listener);
            m_hibernateListener.removeInsertListener(m_listener);
            m_hibernateListener.removeUpdateListener(m_listener);
        }
        m_rwLock.writeLock().lock();
        try {
            m_connectedServerList = new ArrayList<ReadOnlyConnectedServer>();
            m_serverCertificateList = new HashMap<UUID, Certificate>();
        } finally {
            m_rwLock.writeLock().unlock();
        }
    }
    
    /**
     * Registers itself for insert, delete and update events as soon as it is created. destroy()
     * removes these registrations.
     */
    private class ConnectedServerListener implements StoreUpdateListener, StoreInsertListener, StoreDeleteListener {

        public ConnectedServerListener(HibernateChangeListener listener) {
            listener.addInsertListener(this);
            listener.addDeleteListener(this);
            listener.addUpdateListener(this);
        }

        private void handleChange(List<? extends StoreEvent> events) {
            for (StoreEvent event : events) {
                PersistentObject entity = event.getEntity();
                if (s_log.isDebugEnabled()) {
                    s_log.debug("got change event " + entity.getClass().getName());
                }
                if (entity instanceof ConnectedServer) {
                    ConnectedServer connServer = (ConnectedServer) entity;
                    // Changes for other customers are ignored. The loop stops after the first
                    // rebuild because a rebuild rereads every server and certificate.
                    if (connServer.getCustomerId() == m_customerId) {
                        rebuildCache();
                        // one notification is enough to rebuild the complete list
                        break;
                    }
                } else if (entity instanceof Certificate) {
                    // check whether we have this one in our list
                    boolean known;
                    m_rwLock.readLock().lock();
                    try {
                        known = m_serverCertificateList.get(entity.getId()) != null;
                    } finally {
                        m_rwLock.readLock().unlock();
                    }
                    if (known) {
                        // Only a certificate already present in the cache triggers a rebuild.
                        // Changes to other certificates are ignored.
                        rebuildCache();
                        // one certificate that we use is a good reason to rebuild our list
                        break;
                    }
                }
            }
        }
        
        @Override
        public void entitiesDeleted(List<StoreDeleteEvent> storeDeleteEvents) {
            handleChange(storeDeleteEvents);
        }

        @Override
        public void entitiesUpdated(List<StoreUpdateEvent> storeUpdateEvents) {
            handleChange(storeUpdateEvents);
        }

        @Override
        public void entitiesInserted(List<StoreInsertEvent> storeInsertEvents) {
            handleChange(storeInsertEvents);
        }
    }
}
