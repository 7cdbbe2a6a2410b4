package com.hp.opr.common.store.event;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.store.ThreadLocalUserContext;
import com.hp.opr.common.store.hbn_impl.PostEventListener;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.common.util.StartupListener;
import com.hp.opr.common.util.StartupService;
import com.hp.opr.jms.api.JmsProvider;
import com.hp.opr.util.api.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import org.hibernate.classic.Session;
import org.hibernate.collection.AbstractPersistentCollection;
import org.hibernate.collection.PersistentCollection;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.event.EventSource;
import org.hibernate.event.PostCollectionRecreateEvent;
import org.hibernate.event.PostCollectionRemoveEvent;
import org.hibernate.event.PostCollectionUpdateEvent;
import org.hibernate.event.PostDeleteEvent;
import org.hibernate.event.PostInsertEvent;
import org.hibernate.event.PostUpdateEvent;

/**
 * The <code>HibernateChangeListenerImpl</code> receives changes made to persistent objects. To do that it must be
 * registered on the Hibernate sessions as listener for the <code>PostInsertEvent</code>, the
 * <code>PostUpdateEvent</code> and the <code>PostDeleteEvent</code>.
 * Following this it is able to publish every change on objects of the type <code>PersistentObject</code>. Every
 * change is added to a queue and published to the registered insert, update and delete listeners and, if a JMS
 * provider is given, to other servers.
 */
public final class HibernateChangeListenerImpl implements PostEventListener, HibernateChangeListener,
        RemoteEventListener, StartupListener {

    private static final long serialVersionUID = -7469232280245984749L;
    /**
     * Unbounded queue filled by the Hibernate callbacks and drained by m_eventBundler; each queued
     * event is matched by one release of m_queueSemaphore.
     */
    private final BlockingQueue<HibernateEventWrapper> m_postEventQueue;
    private final Set<StoreUpdateListener> m_storeUpdateListeners;
    private final Set<StoreDeleteListener> m_storeDeleteListeners;
    private final Set<StoreInsertListener> m_storeInsertListeners;
    /**
     * Keyed by session; each value maps a collection, by identity so that its contents are not
     * read, to the first snapshot recorded for it in that session. Entries exist from
     * afterSessionOpened until rollback or close, not across commits.
     */
    private final Map<Serializable, Map<PersistentCollection, Serializable>> m_collectionSnapshots = new ConcurrentHashMap<Serializable, Map<PersistentCollection, Serializable>>();
    private final Semaphore m_queueSemaphore;
    private HibernateEventExchanger m_hibernateEventExchanger;
    private static final Logger s_log = Logger.get(HibernateChangeListenerImpl.class);
    /**
     * Always true, so JMS distribution depends only on whether an exchanger exists.
     */
    private final boolean m_bidirectional = true;
    private DefaultEventBundler m_eventBundler;
    private StartupService m_startupService;
    private JmsProvider m_jmsProvider;
    private String m_subscriptionId;

    /**
     * Creates a new instance of this class, using no StartupService and no subscription ID.
     * 
     * @param jmsProvider
     *            the provider used for distributing events via JMS. This can be <code>null</code>, if no
     *            JMS distribution is required.
     * @throws Exception
     *             if the instance could not be created.
     */
    public HibernateChangeListenerImpl(final JmsProvider jmsProvider) throws Exception {
        this(jmsProvider, null, null);
    }

    /**
     * Creates a new instance of this class, using the specified StartupService and subscription ID provider.
     * 
     * @param jmsProvider
     *            the provider used for distributing events via JMS. This can be <code>null</code>, if no
     *            JMS distribution is required.
     * @param startupService
     *            the startup service to be used
     * @param subscriptionIdProvider
     *            supplies the JMS subscription ID, may be <code>null</code>.
     * @throws Exception
     *             if the instance could not be created.
     */
    public HibernateChangeListenerImpl(final JmsProvider jmsProvider, StartupService startupService,
            SubscriptionIdProvider subscriptionIdProvider) throws Exception {
        m_postEventQueue = new LinkedBlockingQueue<HibernateEventWrapper>();
        m_storeUpdateListeners = Collections.synchronizedSet(new HashSet<StoreUpdateListener>());
        m_storeInsertListeners = Collections.synchronizedSet(new HashSet<StoreInsertListener>());
        m_storeDeleteListeners = Collections.synchronizedSet(new HashSet<StoreDeleteListener>());

        // Without a JMS provider there is no exchanger, and events are delivered to local
        // listeners only.
        if (jmsProvider != null) {
            String subscriptionId = null;
            if (subscriptionIdProvider != null) {
                subscriptionId = subscriptionIdProvider.getSubscriptionId();
            }
            m_hibernateEventExchanger = new HibernateJmsEventExchanger(jmsProvider, subscriptionId);
            m_hibernateEventExchanger.registerRemoteEventListener(this);
            m_jmsProvider = jmsProvider;
            m_subscriptionId = subscriptionId;

            // With a startup service, the exchanger is not initialized here but in start(), once
            // this listener has been registered through init().
            m_startupService = startupService;
            if (m_startupService == null) {
                m_hibernateEventExchanger.init();
            }
        } else {
            m_hibernateEventExchanger = null;
            m_startupService = null;
        }

        // The single initial permit is taken at once, so the count starts at zero and afterwards
        // equals the number of events offered. If the thread is interrupted, the permit is not
        // taken and the interrupt status is restored.
        m_queueSemaphore = new Semaphore(1);
        try {
            m_queueSemaphore.acquire();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        m_eventBundler = new DefaultEventBundler(m_postEventQueue, m_queueSemaphore);
        m_eventBundler.start();
    }

    /**
     * Adds a listener which should be informed of events.
     * 
     * @param listener
     *            The listener that should be informed.
     * @return <code>true</code> if the listener was added correctly and <code>false</code> otherwise.
     */
    @Override
    public boolean addUpdateListener(StoreUpdateListener listener) {
        return m_storeUpdateListeners.add(listener);
    }

    /**
     * Removes a listener which should no longer be informed of changes.
     * 
     * @param listener
     *            The listener that should no longer be informed.
     * @return <code>true</code> if a listener was removed and <code>false</code> otherwise.
     */
    @Override
    public boolean removeUpdateListener(StoreUpdateListener listener) {
        return m_storeUpdateListeners.remove(listener);
    }

    /**
     * Adds a listener which should be informed of events.
     * 
     * @param listener
     *            The listener that should be informed.
     * @return <code>true</code> if the listener was added correctly and <code>false</code> otherwise.
     */
    @Override
    public boolean addInsertListener(StoreInsertListener listener) {
        return m_storeInsertListeners.add(listener);
    }

    /**
     * Removes a listener which should no longer be informed of changes.
     * 
     * @param listener
     *            The listener that should no longer be informed.
     * @return <code>true</code> if a listener was removed and <code>false</code> otherwise.
     */
    @Override
    public boolean removeInsertListener(StoreInsertListener listener) {
        return m_storeInsertListeners.remove(listener);
    }

    /**
     * Adds a listener which should be informed of events.
     * 
     * @param listener
     *            The listener that should be informed.
     * @return <code>true</code> if the listener was added correctly and <code>false</code> otherwise.
     */
    @Override
    public boolean addDeleteListener(StoreDeleteListener listener) {
        return m_storeDeleteListeners.add(listener);
    }

    /**
     * Removes a listener which should no longer be informed of changes.
     * 
     * @param listener
     *            The listener that should no longer be informed.
     * @return <code>true</code> if a listener was removed and <code>false</code> otherwise.
     */
    @Override
    public boolean removeDeleteListener(StoreDeleteListener listener) {
        return m_storeDeleteListeners.remove(listener);
    }

    /**
     * This method is called from Hibernate when an insert for a persisted object is executed. It queues the
     * inserted entity for publishing.
     * 
     * @param event
     *            The insert event as it has been persisted to the database.
     */
    @Override
    public void onPostInsert(final PostInsertEvent event) {
        // Returns null for entities that are not PersistentObject or have change events disabled;
        // nothing is queued for those.
        HibernateEventWrapper hibernateEventWrapper = createHibernateEventWrapper(event.getEntity(), HibernateEventType.INSERT);
        if (hibernateEventWrapper != null) {
            // The queue is unbounded, so offer fails only at Integer.MAX_VALUE elements.
            if (!m_postEventQueue.offer(hibernateEventWrapper)) {
                throw new IllegalStateException("Cannot add event to postUpdateEvent queue.");
            }
            // Released only after a successful offer, so every permit stands for an event already
            // in the queue.
            m_queueSemaphore.release();
        }
    }

    /**
     * This method is called from Hibernate when a deletion of a persisted object is executed. It queues the
     * deleted entity for publishing.
     * 
     * @param event
     *            The delete event as it has been deleted from the database.
     */
    @Override
    public void onPostDelete(final PostDeleteEvent event) {
        HibernateEventWrapper hibernateEventWrapper = createHibernateEventWrapper(event.getEntity(), HibernateEventType.DELETE);
        if (hibernateEventWrapper != null) {
            if (!m_postEventQueue.offer(hibernateEventWrapper)) {
                throw new IllegalStateException("Cannot add event to postUpdateEvent queue.");
            }
            m_queueSemaphore.release();
        }
    }

    /**
     * This method is called from Hibernate when an update for a persisted object is executed. It queues the
     * updated entity together with its new and old state for publishing.
     * 
     * @param event
     *            The update event as it has been flushed to the database.
     */
    @Override
    public void onPostUpdate(final PostUpdateEvent event) {
        s_log.debug("Received PostUpdateEvent event.");
        HibernateEventWrapper hibernateEventWrapper = createHibernateEventWrapper(event.getEntity(), HibernateEventType.UPDATE);
        if (hibernateEventWrapper != null) {
            // State, old state and property names are index-aligned arrays; only update wrappers
            // carry them.
            hibernateEventWrapper.setObjectState(event.getState());
            hibernateEventWrapper.setOldObjectState(generateOldState(event));
            hibernateEventWrapper.setPropertyNames(event.getPersister().getPropertyNames());
            // add event to queue
            if (!m_postEventQueue.offer(hibernateEventWrapper)) {
                throw new IllegalStateException("Cannot add event to postUpdateEvent queue.");
            }
            m_queueSemaphore.release();
        }
    }
    
    /**
     * Copies into a new HashSet; duplicates collapse.
     */
    private static <T> Set<T> makeSet(Collection<T> collection) {
        return new HashSet<T>(collection);
    }    

    @SuppressWarnings("unchecked")
	private Object[] generateOldState(final PostUpdateEvent event) {
        // Extract old property value
        final Object[] oldState = event.getOldState();
        // Insert and delete wrappers carry no old state, and update wrappers may carry none
        // either.
        if (oldState == null) {
            // the old state is not always available
            return null;
        }

        // collection properties are replaced by the snapshot recorded for the session, if any
        Object[] oldStateWithCollectionChanges = new Object[oldState.length];
        int index = 0;
        for (Object property:oldState) {
            Object previousContents = null;            
            // Collection properties are replaced by the snapshot that onPostUpdateCollection
            // recorded for the collection's session. Other properties are copied unchanged, so
            // index i still matches property name i.
            if (property instanceof AbstractPersistentCollection) {
                AbstractPersistentCollection pc = (AbstractPersistentCollection)property;
                SessionImplementor session = pc.getSession();                
                Map<PersistentCollection, Serializable> collectionSnapshots = null;
                // ConcurrentHashMap.get rejects a null key, so a collection without a session
                // skips the lookup.
                if (session != null) {
                    collectionSnapshots = m_collectionSnapshots.get(session);
                }
                if (collectionSnapshots != null && collectionSnapshots.get(pc) != null) {
                    Serializable snapshot = collectionSnapshots.get(pc);
                    if (pc instanceof List) {
                        previousContents = Collections.unmodifiableList((List)snapshot);
                    } else if (pc instanceof Map) {
                        previousContents = Collections.unmodifiableMap((Map)snapshot);
                    } else if (pc instanceof Set) {
                        // A Set's snapshot is a map, and its values are taken as the former
                        // elements.
                        Map<?,?> snapshotMap = (Map<?,?>)snapshot;
                        previousContents = Collections.unmodifiableSet(makeSet(snapshotMap.values()));
                    } else {
                        previousContents = pc;
                    }
                } else if (pc.getStoredSnapshot() != null) {
                    previousContents = pc;
                } else {
                    previousContents = null;
                }
            } else {
                previousContents = property;
            }
            oldStateWithCollectionChanges[index] = previousContents;
            index++;
        }
        return oldStateWithCollectionChanges;
    }

    /**
     * Called from Hibernate when a collection is recreated. Nothing is done here.
     * 
     * @param event
     *            The collection recreate event.
     */
    @Override
    public void onPostRecreateCollection(final PostCollectionRecreateEvent event) {
        // ignored
    }

    /**
     * Called from Hibernate when a collection is removed. Nothing is done here.
     * 
     * @param event
     *            The collection remove event.
     */
    @Override
    public void onPostRemoveCollection(final PostCollectionRemoveEvent event) {
        // ignored
    }

    /**
     * This method is called from Hibernate when a collection of a persisted object is manipulated. It records the
     * first stored snapshot of the collection for the current session.
     * 
     * @param event
     *            The collection update event as it has been flushed to the database.
     */
    @Override
    public void onPostUpdateCollection(final PostCollectionUpdateEvent event) {
        EventSource session = event.getSession();
        PersistentCollection affectedCollection = event.getCollection();
        if (affectedCollection != null) {
            Serializable storedSnapshot = affectedCollection.getStoredSnapshot();
            // No map means the session was never announced through afterSessionOpened, and the
            // update is ignored.
            Map<PersistentCollection, Serializable> collectionSnapshots = m_collectionSnapshots.get(session);
            if (collectionSnapshots != null) {
                // Only the first snapshot per collection is kept, so several flushes in one
                // session still report the state before the first one. A null snapshot is stored
                // too and later counts as absent.
                if (!collectionSnapshots.containsKey(affectedCollection)) {
                    collectionSnapshots.put(affectedCollection, storedSnapshot);
                }
            }
        }
    }

    @SuppressWarnings({ "unchecked" })
    private StoreUpdateEvent getStoreUpdateEvent(final EntityDelta delta) {
        StoreUpdateEvent storeUpdateEvent = new StoreUpdateEvent(delta.getEntity(), delta.getServerList(),
            delta.suppressLocally());
        List<String> changedPropertyNames = delta.getChangedPropertyNames();

        // Without changed property names the event carries no property, old or new state lists.
        if (changedPropertyNames != null) {
            storeUpdateEvent.setChangedProperties(Collections.unmodifiableList(changedPropertyNames));
            storeUpdateEvent.setOldState(Collections.unmodifiableList(delta.getOldStates()));
            storeUpdateEvent.setNewState(Collections.unmodifiableList(delta.getNewStates()));
        }

        return storeUpdateEvent;
    }

    @SuppressWarnings({ "unchecked" })
    private void sendUpdateEventsToListener(final List<StoreUpdateEvent> storeUpdateEvents, final boolean isLocalEvent) {
        if (storeUpdateEvents == null) {
            return;
        }
        // For local events this removes entries from the caller's list, so the list shrinks before
        // delivery.
        if (isLocalEvent) {
            removeAndMarkLocalEvents(storeUpdateEvents);
        }

        List<StoreUpdateEvent> unmodEventList = Collections.unmodifiableList(storeUpdateEvents);
        // Listeners are not called for a batch that is empty after suppression.
        if (unmodEventList.isEmpty()) {
            return;
        }
        // Iterating a Collections.synchronizedSet requires holding its lock; add and remove calls
        // block until delivery ends.
        synchronized (m_storeUpdateListeners) {
            Iterator<StoreUpdateListener> listeners = m_storeUpdateListeners.iterator();
            while (listeners.hasNext()) {
                StoreUpdateListener listener = listeners.next();

                try {
                    // The list is a view of the batch list, which flush clears after delivery; a
                    // listener that keeps it must copy it.
                    listener.entitiesUpdated(unmodEventList);
                } catch (final Throwable t) {
                    // We dont want that a exception of a single listener
                    // can destroy the whole chain.
                    s_log.warn(t, "Exception occured while calling entitiesUpdated() on listener.");
                }
            }
        }
    }

    private void sendInsertEventsToListener(final List<StoreInsertEvent> storeInsertEvents, final boolean isLocalEvent) {
        if (storeInsertEvents == null) {
            return;
        }
        if (isLocalEvent) {
            removeAndMarkLocalEvents(storeInsertEvents);
        }
        List<StoreInsertEvent> unmodEventList = Collections.unmodifiableList(storeInsertEvents);
        if (unmodEventList.isEmpty()) {
            return;
        }
        synchronized (m_storeInsertListeners) {
            Iterator<StoreInsertListener> listeners = m_storeInsertListeners.iterator();
            while (listeners.hasNext()) {
                StoreInsertListener listener = listeners.next();

                try {
                    listener.entitiesInserted(unmodEventList);
                } catch (final Throwable t) {
                    // We dont want that a exception of a single listener
                    // can destroy the whole chain.
                    s_log.error(t, "Exception occured while calling entitiesInserted() on listener.");
                }
            }
        }
    }

    private void sendDeleteEventsToListener(final List<StoreDeleteEvent> storeDeleteEvents, final boolean isLocalEvent) {
        if (storeDeleteEvents == null) {
            return;
        }
        if (isLocalEvent) {
            removeAndMarkLocalEvents(storeDeleteEvents);
        }
        List<StoreDeleteEvent> unmodEventList = Collections.unmodifiableList(storeDeleteEvents);
        if (unmodEventList.isEmpty()) {
            return;
        }
        synchronized (m_storeDeleteListeners) {
            Iterator<StoreDeleteListener> listeners = m_storeDeleteListeners.iterator();
            while (listeners.hasNext()) {
                StoreDeleteListener listener = listeners.next();

                try {
                    listener.entitiesDeleted(unmodEventList);
                } catch (final Throwable t) {
                    // We dont want that a exception of a single listener
                    // can destroy the whole chain.
                    s_log.error(t, "Exception occured while calling entitiesDeleted() on listener.");
                }
            }
        }
    }

    /**
     * Marks every event local, including the removed ones. These are the same objects already
     * handed to the exchanger.
     */
    private void removeAndMarkLocalEvents(final List<? extends StoreEvent> storeEvents) {
        Iterator<? extends StoreEvent> it = storeEvents.iterator();
        while (it.hasNext()) {
            StoreEvent event = it.next();
            event.setIsLocalEvent(true);

            // remove any local events that should not be delivered locally
            if (event.suppressLocally()) {
                it.remove();
            }
        }
    }

    /**
     * The following methods are called by the JMS event exchanger for events received from other servers.
     */

    @Override
    public void remoteEntitiesUpdated(List<StoreUpdateEvent> storeUpdateEvents) {
        s_log.debug("remoteEntitiesUpdated: " + storeUpdateEvents.size());
        // Remote events are not marked local and not filtered by suppressLocally.
        sendUpdateEventsToListener(storeUpdateEvents, false);
    }

    @Override
    public void remoteEntitiesInserted(List<StoreInsertEvent> storeInsertEvent) {
        s_log.debug("remoteEntitiesInserted: " + storeInsertEvent.size());
        sendInsertEventsToListener(storeInsertEvent, false);
    }

    @Override
    public void remoteEntitiesDeleted(List<StoreDeleteEvent> storeDeleteEvent) {
        s_log.debug("remoteEntitiesDeleted: " + storeDeleteEvent.size());
        sendDeleteEventsToListener(storeDeleteEvent, false);
    }

    /**
     * Registers for start and stop only when a startup service was given; start and stop rely on
     * m_startupService being non-null.
     */
    public void init() {
        if (m_startupService != null) {
            m_startupService.register(this);
        }
    }

    public void destroy() {
        if (m_startupService != null) {
            m_startupService.unregister(this);
        }
        // After the bundler stops, queued events get a single one-second wait; anything still
        // queued afterwards is only logged.
        m_eventBundler.stop();
        if (!m_postEventQueue.isEmpty()) {
            try {
                s_log.debug("There are currently events in the queue which are about to be delivered. Let's wait one second.");
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                s_log.error("Destroying of HibernateChangeListener has been interrupted. There are "
                    + m_postEventQueue.size() + " events left in the queue");
            }
        }
        s_log.debug("Queue size is: " + m_postEventQueue.size());
        // The exchanger is destroyed after the wait, so events flushed during the wait can still
        // be sent over JMS.
        if (m_hibernateEventExchanger != null) {
            m_hibernateEventExchanger.destroy();
            m_hibernateEventExchanger = null;
        }

        m_storeDeleteListeners.clear();
        m_storeInsertListeners.clear();
        m_storeUpdateListeners.clear();
    }

    /**
     * @param id
     *            the <code>Id</code> to identify the entity.
     * @return the <code>ServerList</code> for this thread, or <code>null</code> if none is available.
     */
    private ForwardingInfoCollection getServerList(UUID id) {
        ForwardingInfoCollection serverList = null;

        // An IllegalArgumentException from the thread-local lookup is treated as having no server
        // list.
        try {
            serverList = ServerListThreadLocal.get(id);
            if (s_log.isDebugEnabled()) {
                s_log.debug("ThreadLocal ServerList for ID '" + id + "': " + serverList);
            }
        } catch (IllegalArgumentException e) {
            serverList = null;
        }

        return serverList;
    }

    /**
     * Checks if the events should be suppressed or not.
     * 
     * @return True when the events should be supressed.
     */

    private boolean suppressEvents() {
        return ThreadLocalSuppressEvents.suppressEvents();
    }

    /**
     * creates new event wrapper
     * 
     * @param entity
     *            the changed entity
     * @param eventType
     *            the kind of change
     * @return instance of <code>HibernateEventWrapper</code>, or <code>null</code> if the entity does not
     *         produce change events
     */
    private HibernateEventWrapper createHibernateEventWrapper(Object entity, HibernateEventType eventType) {
        HibernateEventWrapper hibernateEventWrapper = null;

        if (entity instanceof PersistentObject) {
            PersistentObject persistentObject = (PersistentObject)entity;

            // The wrapper holds the result of cloneForSerialization, not the Hibernate-managed
            // entity.
            if (persistentObject.enableChangeEvents()) {
                PersistentObject clone = persistentObject.cloneForSerialization();

                if (s_log.isDebugEnabled()) {
                    s_log.debug("eventClassName: " + clone.getClass().getName() + " (for entityClassName: "
                        + entity.getClass().getName() + ")");
                }
                UUID id = clone.getId();

                // Server list, suppression flag and user id are thread-local, so they are read
                // here on the thread that made the change, before the event enters the queue.
                hibernateEventWrapper = new HibernateEventWrapper(clone, eventType, getServerList(id),
                    suppressEvents(), ThreadLocalUserContext.getUserId());
            }
        }

        return hibernateEventWrapper;
    }

    private final class DefaultEventBundler extends EventBundler<HibernateEventWrapper> {
        public DefaultEventBundler(BlockingQueue<HibernateEventWrapper> eventQueue, Semaphore semaphore) {
            super(eventQueue, semaphore);
        }

        /**
         * Converts one batch into runs of equal type. For INSERT, INSERT, UPDATE, INSERT, three
         * flushes deliver two inserts, then one update, then one insert, keeping their order.
         */
        @Override
        protected void afterCollectingEvents(List<HibernateEventWrapper> events) {
            List<StoreInsertEvent> storeInsertEvents = new ArrayList<StoreInsertEvent>();
            List<StoreDeleteEvent> storeDeleteEvents = new ArrayList<StoreDeleteEvent>();
            List<StoreUpdateEvent> storeUpdateEvents = new ArrayList<StoreUpdateEvent>();

            HibernateEventType typeOflastEvent = null;

            for (HibernateEventWrapper eventWrapper : events) {
                try {
                    typeOflastEvent = extractEvent(storeInsertEvents, storeDeleteEvents, storeUpdateEvents,
                        typeOflastEvent, eventWrapper);
                } catch (Exception e) {
                    // A failing event is dropped alone, and the type of the previous event stays
                    // in effect for the next one.
                    s_log.error(e, "Error while converting event. Event ", eventWrapper, " has been discarded");
                }
            }

            // Delivers the trailing run; the lists may be empty.
            flush(storeInsertEvents, storeDeleteEvents, storeUpdateEvents);
        }

        private HibernateEventType extractEvent(List<StoreInsertEvent> storeInsertEvents,
                List<StoreDeleteEvent> storeDeleteEvents, List<StoreUpdateEvent> storeUpdateEvents,
                HibernateEventType typeOflastEvent, HibernateEventWrapper eventWrapper) {
            HibernateEventType type = eventWrapper.getEventType();
            // a change of the event type flushes the events collected so far to keep their order
            if (typeOflastEvent != null && !typeOflastEvent.equals(type)) {
                flush(storeInsertEvents, storeDeleteEvents, storeUpdateEvents);
            }
            if (type.equals(HibernateEventType.INSERT)) {
                StoreInsertEvent changeEvent = new StoreInsertEvent(eventWrapper.getEntity(), eventWrapper.getServerList(), eventWrapper.suppressLocally());
                changeEvent.setUserId(eventWrapper.getUserId());
                storeInsertEvents.add(changeEvent);
            } else if (type.equals(HibernateEventType.DELETE)) {
                StoreDeleteEvent changeEvent = new StoreDeleteEvent(eventWrapper.getEntity(), eventWrapper.getServerList(), eventWrapper.suppressLocally());
                changeEvent.setUserId(eventWrapper.getUserId());
                storeDeleteEvents.add(changeEvent);
            } else if (type.equals(HibernateEventType.UPDATE)) {

                EntityDelta delta = new EntityDelta(eventWrapper, eventWrapper.getServerList(), eventWrapper.suppressLocally());
                StoreUpdateEvent storeUpdateEvent = getStoreUpdateEvent(delta);
                storeUpdateEvent.setUserId(eventWrapper.getUserId());
                
                if (storeUpdateEvent != null) {
                    storeUpdateEvents.add(storeUpdateEvent);
                }
            }
            return type;
        }

        private void flush(List<StoreInsertEvent> storeInsertEvents, List<StoreDeleteEvent> storeDeleteEvents,
                List<StoreUpdateEvent> storeUpdateEvents) {
            // JMS is sent before local delivery, so remote servers also receive events suppressed
            // locally, and a JMS failure does not stop local delivery.
            if (m_hibernateEventExchanger != null && m_bidirectional) {
                try {
                    m_hibernateEventExchanger.sendInsertEvents(Collections.unmodifiableList(storeInsertEvents));
                    m_hibernateEventExchanger.sendDeleteEvents(Collections.unmodifiableList(storeDeleteEvents));
                    m_hibernateEventExchanger.sendUpdateEvents(Collections.unmodifiableList(storeUpdateEvents));
                } catch (Exception e) {
                    s_log.error(e, "failed to send store events to JMS Bus");
                }
            }

            // local
            sendInsertEventsToListener(storeInsertEvents, true);
            sendDeleteEventsToListener(storeDeleteEvents, true);
            sendUpdateEventsToListener(storeUpdateEvents, true);
            // Lists are reused for the next run, so views handed out earlier become empty here.
            storeInsertEvents.clear();
            storeDeleteEvents.clear();
            storeUpdateEvents.clear();
        }
    }

    @Override
    public void afterRollback(Session session) {
        m_collectionSnapshots.remove(session);
    }

    @Override
    public void afterSessionClose(Session session) {
        m_collectionSnapshots.remove(session);
    }

    @Override
    public void afterSessionOpened(Session session) {
        // Replaces any map already present for this session, discarding its snapshots.
        m_collectionSnapshots.put(session, new IdentityHashMap<PersistentCollection, Serializable>());
    }

    @Override
    public void start(int customerId) {
        // Only when no customer is running yet, i.e. for the first start, or the first after all
        // customers stopped, which dropped the exchanger.
        if (m_startupService.getRunningCustomerIds().size() == 0) {
            if (m_hibernateEventExchanger == null && m_jmsProvider != null) {
                try {
                    m_hibernateEventExchanger = new HibernateJmsEventExchanger(m_jmsProvider, m_subscriptionId);
                } catch (Exception e) {
                    throw new IllegalStateException("Error while creating HibernateEventExchanger", e);
                }
                m_hibernateEventExchanger.registerRemoteEventListener(this);
            }
            if (m_hibernateEventExchanger != null) {
                m_hibernateEventExchanger.init();
            }
        }
    }

    @Override
    public void stop(int customerId) {
        // The exchanger is destroyed and dropped once no customer is running. A later start() then
        // creates a new one.
        if (m_startupService.getRunningCustomerIds().size() == 0) {
            if (m_hibernateEventExchanger != null) {
                m_hibernateEventExchanger.destroy();
                m_hibernateEventExchanger = null;
            }
        }
    }
}
