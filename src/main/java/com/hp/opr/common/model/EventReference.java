package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.model.readonly.ReadOnlyObjectReference;

import java.util.UUID;

/**
 * This class represents a reference to an Event.
 * 
 */
public class EventReference extends PersistentReference {

    /**
     * The serial version UID for the class. It needs to be changed on modifications.
     */
    private static final long serialVersionUID = 4436533759952350272L;

    /**
     * Creates a new reference for an event.
     */
    public EventReference() {
        super();
    }

    /**
     * Creates a new event reference for a given event.
     * 
     * @param event
     *            event to be referenced
     */
    public EventReference(final ReadOnlyEvent event) {
        super(event);
    }

    /**
     * Creates a new event reference to a given event.
     * 
     * @param id
     *            event's unique id
     */
    public EventReference(final UUID id) {
        super(id);
    }

    /**
     * Clone a given event reference.
     * 
     * @param eventRef
     *            event reference to clone
     */
    public EventReference(final EventReference eventRef) {
        super(eventRef);
    }

    /**
     * Create Event reference.
     * 
     * @param ref
     *            object reference
     * @return EventReference
     */
    public static EventReference create(final ReadOnlyObjectReference ref) {
        // Null gives null. Otherwise only the id of the referenced object is kept, whatever its
        // type.
        if (ref != null) {
            return new EventReference(ref.getId());
        } else {
            return null;
        }
    }
}
