package com.hp.opr.common.store.dbreader;

import com.hp.opr.common.util.CaseInsensitiveString;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.collection.PersistentMap;

/**
 * this converter marshals a map of custom attributes to
 * customAttribute nodes holding a key and a value
 */
public class CustomAttributeCollectionConverter implements Converter {

    /**
     * Matching is by exact class, so subclasses of HashMap or other Map implementations are not
     * picked up by this converter.
     */
    private static final Collection<? extends Class<? extends Map>> CONVERTABLE_CLASES =
            Arrays.asList(HashMap.class, PersistentMap.class);


    @Override
    public boolean canConvert(Class clazz) {
        return CONVERTABLE_CLASES.contains(clazz);
    }

    @Override
    public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {

        Map<?, ?> map = (Map) value; // must be of type Map as we are only able to convert HashMap and PersistentMap
        // Each entry becomes a customAttribute node holding a key node and a value node, in the
        // map's iteration order.
        for (Map.Entry entry : map.entrySet()) {
            Map.Entry<?, ?> entryTemp = (Map.Entry<?, ?>) entry; //variance must be ignored in this case
            writer.startNode("customAttribute");
            writer.startNode("key");
            // Keys are cast to CaseInsensitiveString, so a map with any other key type fails here
            // with a ClassCastException.
            writer.setValue(((CaseInsensitiveString) entryTemp.getKey()).toString());
            writer.endNode();
            writer.startNode("value");
            writer.setValue((String) entryTemp.getValue()); //always null or of type String
            writer.endNode();
            writer.endNode();
        }

    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        Map<CaseInsensitiveString, String> map = new HashMap<CaseInsensitiveString, String>();

        return map;
    }
}
