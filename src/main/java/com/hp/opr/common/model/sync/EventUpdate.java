package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.event.ServerListThreadLocal;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.util.api.logger.Logger;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Abstract base class for any update operation that may be performed on a message and propagated to the
 * upstream servers. Subclasses implement {@code updateEventTemplate} to make the desired change.
 */
public abstract class EventUpdate implements Serializable {
    private static final long serialVersionUID = -2516444043207714320L;

    private static final Logger s_log = Logger.get(EventUpdate.class);

    /**
     * Exactly one of m_id and m_ids is set, depending on the constructor used. updateDB picks
     * single or mass mode by whether m_id is non-null.
     */
    private final UUID m_id;

    private final ForwardingInfoCollection m_serverList;

    private final List<UUID> m_ids;

    /**
     * Null until singleUpdate or massUpdate runs. getEvent, unrelateEvent and addAnnotation depend
     * on it being set.
     */
    protected EventAccess m_eventAccess; // set at update time

    /**
     * Constructor for classes that extend {@code EventUpdate}.
     * 
     * @param id the UUID of the event
     * @param serverList the list of servers to which this update will eventually be forwarded.
     */
    protected EventUpdate(UUID id, ForwardingInfoCollection serverList) {
        this.m_id = id;
        this.m_ids = null;
        this.m_serverList = serverList;
    }

    /**
     * Constructor for classes that extend {@code EventUpdate}.
     * 
     * @param ids the list of UUIDs of the events
     * @param serverList the list of servers to which this update will eventually be forwarded.
     */
    public EventUpdate(List<UUID> ids, ForwardingInfoCollection serverList) {
        this.m_ids = ids;
        this.m_id = null;
        this.m_serverList = serverList;
    }

    /**
     * The operation to perform on the message. Note that the database handling (get message, save
     * message) is handled by the update operation itself so this method need only make the needed
     * changes.
     * 
     * @param messageTemplate the message that will be persisted
     * @param eventAccess access to the database
     * @param eventHierarchyUtil for calculating message hierarchy
     */
    protected abstract void updateEventTemplate(Event messageTemplate,
            EventAccess eventAccess, EventHierarchyUtil eventHierarchyUtil);

    /**
     * Update the database as indicated by this
     * 
     * @param eventAccess access to the database
     * @param eventHierarchyUtil for calculating message hierarchy
     */
    public void updateDB(EventAccess eventAccess, EventHierarchyUtil eventHierarchyUtil) {
        if (m_id != null) {
            singleUpdate(eventAccess, eventHierarchyUtil);
        } else {
            massUpdate(eventAccess, eventHierarchyUtil);
        }
    }

    /**
     * Process the updateDB for a single event update
     * 
     * @param eventAccess access to the database
     * @param eventHierarchyUtil for calculating message hierarchy
     */
    public void singleUpdate(EventAccess eventAccess, EventHierarchyUtil eventHierarchyUtil) {
        // Stored so that helpers called from updateEventTemplate work against the same store.
        m_eventAccess = eventAccess;
        Event eventTemplate = m_eventAccess.getEvent(m_id);
        // A missing event is logged and skipped, and nothing is registered in the thread local.
        if (eventTemplate == null) {
            s_log.warn("Message with id " + m_id
                    + " not found in database. Ignoring message operation update.");
            return;
        }

        // The subclass change comes first. The server list is registered under the event id only
        // afterwards, just before the store update.
        updateEventTemplate(eventTemplate, m_eventAccess, eventHierarchyUtil);

        // Register the server list for the event before the event is updated
        ServerListThreadLocal.set(eventTemplate.getId(), m_serverList);
        // On success the registration stays in the thread local until
        // removeServerListFromThreadLocal clears it. On a failed update it is removed here and the
        // failure is swallowed.
        try {
            m_eventAccess.updateEvent(eventTemplate);
        } catch (StoreAccessException e) {
            // value has been flushed or update has been ignored
            ServerListThreadLocal.remove(eventTemplate.getId());
            return;
        }
    }

    /**
     * Process the updateDB for multiple event update
     * 
     * @param eventAccess access to the database
     * @param eventHierarchyUtil for calculating message hierarchy
     */
    public void massUpdate(EventAccess eventAccess, EventHierarchyUtil eventHierarchyUtil) {
        m_eventAccess = eventAccess;
        Queue<Event> events = new LinkedList<Event>();

        // Creates a queue of event to update
        for (UUID id : m_ids) {
            // All events are loaded before any is changed; a missing one is queued as null.
            Event event = m_eventAccess.getEvent(id);
            events.offer(event);
        }

        Event eventTemplate;
        int index = 0;

        try {
            while (!events.isEmpty()) {
                eventTemplate = events.peek();
                if (eventTemplate == null) {
                    s_log.warn("Message with id " + m_ids.get(index)
                            + " not found in database. Ignoring message operation update.");
                } else {
                    updateEventTemplate(eventTemplate, m_eventAccess, eventHierarchyUtil);

                    // Register the server list for the event before the event is updated
                    ServerListThreadLocal.set(eventTemplate.getId(), m_serverList);
                    m_eventAccess.updateEvent(eventTemplate);
                }
                // An event is dequeued only after its update succeeded, so on failure the head of
                // the queue is the event that failed.
                events.remove();
                index++;

            }
        } catch (StoreAccessException e) {
            // value has been flushed or update has been ignored
            eventTemplate = events.poll();
            // Removes the registrations of the failing event and of every event not yet reached.
            // Events already updated keep theirs.
            while (eventTemplate != null) {
                ServerListThreadLocal.remove(eventTemplate.getId());
                eventTemplate = events.poll();
            }
            return;
        }
    }

    /**
     * @return the collection of forwardingInfo entries of where this message was last forwarded
     */
    public final ForwardingInfoCollection getServerList() {
        return m_serverList;
    }

    /**
     * Get the message ID.
     * 
     * @return the message ID
     */
    public final UUID getEventId() {
        return m_id;
    }

    /**
     * Get the message ID list.
     * 
     * @return the message ID list
     */
    public final List<UUID> getEventIds() {
        return m_ids;
    }

    /**
     * Remove the m_serverList from the ThreadLocal for this event id
     */
    public void removeServerListFromThreadLocal() {
        // Clears the entry for the single id, or for every id in the list.
        if (m_id != null) {
            ServerListThreadLocal.remove(m_id);
        } else if (m_ids != null) {
            for (UUID id : m_ids) {
                ServerListThreadLocal.remove(id);
            }
        }
    }

    public Event getEvent(UUID id) {
        return m_eventAccess.getEvent(id);
    }

    /**
     * Registers the server list under the event id for the unrelate. On failure the entry is
     * removed and the failure is swallowed.
     */
    protected void unrelateEvent(Event event) {
        // set the servers list for this event in ThreadLocal before unrelating
        ServerListThreadLocal.set(event.getId(), m_serverList);
        try {
            m_eventAccess.unrelate(event.getId());
        } catch (StoreAccessException e) {
            // value has been flushed or update has been ignored
            ServerListThreadLocal.remove(event.getId());
        }
    }

    /**
     * The list is registered under the annotation's id, not the event's. The event's annotation
     * flag is set only after the store has accepted the annotation.
     */
    protected void addAnnotation(Annotation annotation) {
        // set the servers list for this id of the annotation in ThreadLocal
        ServerListThreadLocal.set(annotation.getId(), m_serverList);
        try {
            m_eventAccess.addAnnotation(annotation);
            getEvent(annotation.getEventRef().getId()).setHasAnnotations(true);
        } catch (StoreAccessException e) {
            // value has been flushed or update has been ignored
            ServerListThreadLocal.remove(annotation.getId());
        }
    }

}
