/*
 * Serializes a set of EventReference objects as a flat list of "child" nodes, each holding only
 * the referenced event's id text. canConvert accepts exactly HashSet and PersistentSet, and
 * marshal writes the ids. unmarshal gets a new collection of the required type from the
 * AbstractCollectionConverter base class and does not read any child nodes.
 */
package com.hp.opr.common.store.dbreader;

import com.hp.opr.common.model.EventReference;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.AbstractCollectionConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.hibernate.collection.PersistentSet;

public class EventCollectionConverter extends AbstractCollectionConverter {

    /**
     * Classes are matched exactly, so a subclass such as LinkedHashSet is not accepted.
     */
    private static final Collection<? extends Class<? extends Set>> CONVERTABLE_CLASES =
            Arrays.asList(HashSet.class, PersistentSet.class);


    public EventCollectionConverter(Mapper mapper) {
        super(mapper);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean canConvert(Class clazz) {
        return CONVERTABLE_CLASES.contains(clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void marshal(Object source, HierarchicalStreamWriter writer,
                        MarshallingContext context) {
        //Must be of type Collection to be able to convert from Hibernate PersistentSet to
        //Set in persistent object
        Collection<?> collection = (Collection<?>) source;
        for (Object aCollection : collection) {
            // Every element must be an EventReference; any other element type throws a
            // ClassCastException here and ends the marshalling.
            EventReference item = (EventReference) aCollection;
            writer.startNode("child");
            // Only the id is written, so a set of two references becomes two child nodes holding
            // two UUID strings. The id must be non-null, because toString is called on it.
            writer.setValue(item.getId().toString());
            writer.endNode();
        }

    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        return createCollection(context.getRequiredType());
    }


}
