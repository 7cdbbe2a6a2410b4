/*
 * Writes an Event or EventReference as the text value of the current node, using its UUID id, so
 * none of the event's other properties are serialized. canConvert and marshal accept the same two
 * classes, and unmarshal returns null, so reading produces no object.
 */
package com.hp.opr.common.store.dbreader;

import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventReference;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.UUID;

/**
 * This converter marshals the passed Event or EventReference object as its event id (UUID).
 * Nothing is written if the id is null.
 */
public class EventConverter implements Converter {

    public EventConverter() {
    }

    @Override
    public boolean canConvert(Class clazz) {
        // Uses exact class equality, so a subclass of Event is not accepted here, even though
        // marshal would handle it through instanceof.
        return clazz.equals(Event.class) || clazz.equals(EventReference.class);
    }

    @Override
    public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
        UUID id;
        if (value instanceof Event) {
            Event event = (Event) value;
            id = event.getId();
        } else if (value instanceof EventReference) {
            EventReference event = (EventReference) value;
            id = event.getId();
        } else {
            // Reached only when marshal is called directly with another type, because canConvert
            // admits just these two classes.
            throw new IllegalArgumentException("value must be either of type Event or of type EventReference");
        }
        if (id != null) {
            writer.setValue(id.toString());
        }
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader,
                            UnmarshallingContext context) {

        return null;
    }

}
