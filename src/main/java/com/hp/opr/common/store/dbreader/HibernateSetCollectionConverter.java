/*
 * Serializes and rebuilds sets of Annotation, NodeInfo, MappingRule and EventPropertyChange
 * elements, including Hibernate PersistentSet instances. marshal passes each supported element to
 * the base class writeItem, which writes it as a child node and lets the marshalling context
 * convert its content. unmarshal creates a collection of the required type, and populateCollection
 * reads one item per child node back into it. canConvert accepts only the exact classes HashSet
 * and PersistentSet.
 */
package com.hp.opr.common.store.dbreader;

import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.MappingRule;
import com.hp.opr.common.model.NodeInfo;
import com.hp.opr.common.model.historyline.EventPropertyChange;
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

public class HibernateSetCollectionConverter extends AbstractCollectionConverter {

    private static final Collection<? extends Class<? extends Set>> CONVERTABLE_CLASES =
            Arrays.asList(HashSet.class, PersistentSet.class);


    public HibernateSetCollectionConverter(Mapper mapper) {
        super(mapper);
    }

    @Override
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
        // Elements of any other type are skipped without error, so a set holding an Annotation and
        // a String is written as a single child node.
        for (Object obj : collection) {
            if (obj instanceof Annotation) {
                @SuppressWarnings("unchecked")
                Annotation annotation = (Annotation) obj;
                writeItem(annotation, context, writer);
            } else if (obj instanceof NodeInfo) {
                @SuppressWarnings("unchecked")
                NodeInfo host = (NodeInfo) obj;
                writeItem(host, context, writer);
            } else if (obj instanceof MappingRule) {
                @SuppressWarnings("unchecked")
                MappingRule rule = (MappingRule) obj;
                writeItem(rule, context, writer);
            } else if (obj instanceof EventPropertyChange) {
                @SuppressWarnings("unchecked")
                EventPropertyChange propChange = (EventPropertyChange) obj;
                writeItem(propChange, context, writer);
            }
        }

    }

    @SuppressWarnings("unchecked")
    public Object unmarshal(HierarchicalStreamReader reader,
                            UnmarshallingContext context) {
        // The concrete collection class comes from the required type of the field being read and
        // is created by the base class.
        Collection<Object> collection = (Collection<Object>) createCollection(context.getRequiredType());
        populateCollection(reader, context, collection);
        return collection;
    }

    //reads every child node as an item and adds it to the collection
    protected void populateCollection(HierarchicalStreamReader reader,
                                      UnmarshallingContext context, Collection<Object> collection) {
        while (reader.hasMoreChildren()) {
            // moveDown enters the child node before readItem and moveUp leaves it afterwards,
            // which keeps the reader balanced. Without moveUp, the next hasMoreChildren call would
            // look inside the item just read.
            reader.moveDown();

            Object item = readItem(reader, context, collection);
            collection.add(item);

            reader.moveUp();
        }
    }
}
