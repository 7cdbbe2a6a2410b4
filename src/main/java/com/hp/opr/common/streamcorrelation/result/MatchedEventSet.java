/*
 * Holds an event set id and the ordered list of id/timestamp entries matched for it. Plain event
 * ids are wrapped with timestamp 0, and getEventIds unwraps them into a new list, so timestamps
 * are dropped on that path. Lists passed to the constructors or setIds are stored as given, not
 * copied.
 */
package com.hp.opr.common.streamcorrelation.result;

import com.hp.opr.common.store.IdWithTimestamp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class MatchedEventSet {

    private UUID m_eventSetId;
    
    // order of events as they were matched for this event set
    private List<IdWithTimestamp> m_ids;
    
    
    public MatchedEventSet(UUID eventSetId) {
        this(eventSetId, new ArrayList<IdWithTimestamp>());
    }
    
    
    public MatchedEventSet(UUID eventSetId, List<IdWithTimestamp> ids) {
        m_eventSetId = eventSetId;
        m_ids = ids;
    }
    
    
    /**
     * The event ids are appended after the entries already in ids. If ids is null, the first added
     * id creates a fresh list.
     */
    public MatchedEventSet(UUID eventSetId, List<IdWithTimestamp> ids, List<UUID> eventIds) {
        m_eventSetId = eventSetId;
        m_ids = ids;
        if (eventIds != null && !eventIds.isEmpty()) {
            for (UUID eventId : eventIds) {
                addEventId(eventId);
            }
        }
    }

    
    public void setEventSetId(UUID eventSetId) {
        m_eventSetId = eventSetId;
    }
    
    
    public UUID getEventSetId() {
        return m_eventSetId;
    }
    
    
    public void setIds(List<IdWithTimestamp> ids) {
        m_ids = ids;
    }
    
    
    /**
     * Clears the current list in place, so a list the caller handed in earlier is emptied too. The
     * new ids are then added with timestamp 0.
     */
    public void setEventIds(List<UUID> eventIds) {
        if (m_ids != null) {
            m_ids.clear();
        }
        if (eventIds != null && !eventIds.isEmpty()) {
            for (UUID eventId : eventIds) {
                addEventId(eventId);
            }
        }
    }
    
    
    /**
     * Null ids are ignored, and a null list is replaced by a new one on the first add.
     */
    public final void addId(IdWithTimestamp id) {
        if (id == null) {
            return;
        }
        if (m_ids == null) {
            m_ids = new ArrayList<IdWithTimestamp>();
        }
        m_ids.add(id);
    }
    
    
    public final void addEventId(UUID eventId) {
        if (eventId == null) {
            return;
        }
        // The timestamp is fixed at 0, so entries added this way carry no match time.
        addId(new IdWithTimestamp(eventId, 0L));
    }
    
    
    public List<IdWithTimestamp> getIds() {
        return m_ids;
    }

    
    /**
     * Builds a fresh list on every call, so changing the result does not change this set. A null
     * or empty internal list gives an empty list.
     */
    public List<UUID> getEventIds() {
        List<UUID> eventIds = new ArrayList<UUID>();
        if (m_ids != null && !m_ids.isEmpty()) {
            for (IdWithTimestamp id : m_ids) {
                eventIds.add(id.getId());
            }
        }
        return eventIds;
    }

    
    public int getContainedEventCount() {
        // A null list counts as zero events.
        return (m_ids == null ? 0 : m_ids.size());
    }
    
    
    @Override
    public String toString() {
        return new ToStringBuilder(this).append(getEventSetId())
                .append(getEventIds()).toString();
    }

}
