package com.hp.opr.common.model;

import com.hp.opr.common.epi.EpiEventImpl;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;

/**
 * Helper class for enrichment of events attached to the executable scripts.
 * 
 */
public class ExtEventEnrichmentContainer implements Serializable {

    private static final long serialVersionUID = -2785252362675905136L;

    /**
     * Script IDs of all executable scripts.
     */
    private final List<UUID> m_executableScript;

    /**
     * For each script ID matching events are stored.
     */
    private final Map<UUID, List<EpiEventImpl>> m_allEvents;

    /**
     * Default Constructor
     * 
     * @param matchingEvents
     *            Map
     * @param scripts
     *            List
     */
    public ExtEventEnrichmentContainer(final Map<UUID, List<EpiEventImpl>> matchingEvents, final List<UUID> scripts) {
        // The map and list are stored as given. setEvents changes the map's lists in place, so
        // they must be mutable.
        m_allEvents = matchingEvents;
        m_executableScript = scripts;
    }

    /**
     * Returns list of UUIDs of all executable scripts.
     * 
     * @return executable script
     */
    public List<UUID> getExecutableScripts() {
        return m_executableScript;
    }

    /**
     * Returns all matching events for the given script.
     * 
     * @param script
     *            script UUID
     * @return List containing the events
     */
    public List<EpiEventImpl> getEvents(final UUID script) {
        return m_allEvents.get(script);
    }

    /**
     * Sets the list of enriched events for given script in this instance. This method updates all scripts which can
     * be also connected to same set of events before enrichment.
     * 
     * @param script
     *            id matching the event
     * @param events
     *            events
     */
    public void setEvents(final UUID script, final List<EpiEventImpl> events) {
        // Events are matched by equals. Each enriched event replaces its equal entry in every
        // script's list, not only the requested script's. Events found in no list are not added.
        for (EpiEventImpl newEvent : events) {
            for (Map.Entry<UUID, List<EpiEventImpl>> scriptEntry : m_allEvents.entrySet()) {
                List<EpiEventImpl> eventList = scriptEntry.getValue();
                int indexOfEvent = eventList.indexOf(newEvent);
                if (indexOfEvent != -1) {
                    eventList.set(indexOfEvent, newEvent);
                }
            }
        }
        // if requested script returns subset of event list, we need to remove other events also from other scripts
        List<EpiEventImpl> origEventListForScript = m_allEvents.get(script);
        if (null != origEventListForScript && origEventListForScript.size() != events.size()) {
            // Example: script A has [e1,e2,e3] and B has [e2,e3,e4], and A returns [e1',e2']. Both
            // lists swap in e1' and e2', then e3 is removed everywhere, leaving A [e1',e2'] and B
            // [e2',e4].
            Collection<EpiEventImpl> removedEventList = CollectionUtils.subtract(origEventListForScript, events);
            for (Map.Entry<UUID, List<EpiEventImpl>> scriptEntry : m_allEvents.entrySet()) {
                List<EpiEventImpl> eventList = scriptEntry.getValue();
                eventList.removeAll(removedEventList);
            }
        }
    }

    /**
     * Returns the enriched event for given id.
     * 
     * @param eventId
     *            matching id
     * @return {@link EpiEventImpl} or null
     */
    public EpiEventImpl getEvent(final UUID eventId) {
        // Searches scripts in list order and returns the first match. Scripts without a map entry
        // are skipped.
        for (UUID scriptDef : m_executableScript) {
            EpiEventImpl event = getEvent(eventId, scriptDef);
            if (event != null) {
                return event;
            }
        }
        return null;
    }

    /**
     * Returns event for given script and event.
     * 
     * @param eventId
     *            Id
     * @param script
     *            script
     * @return EpiEventImpl
     */
    public EpiEventImpl getEvent(final UUID eventId, final UUID script) {
        List<EpiEventImpl> eventList = m_allEvents.get(script);
        if (eventList != null) {
            for (EpiEventImpl i : eventList) {
                // Compares by id, not by equals.
                if (i.getId().equals(eventId)) {
                    return i;
                }
            }
        }
        return null;
    }
}
