/*
 * Serializes lists of event modification entries to XML and back using XStream with a custom
 * converter. The constructor sets up a restricted XStream instance: every type is denied except
 * nulls, primitives, lists and entry types. Entries get element names by kind, and the converter
 * handles the inner elements of each entry. toXml and fromXml wrap the writer and reader methods
 * with in-memory strings, and the same instance serves both directions.
 */
package com.hp.opr.common.automation;

import com.hp.opr.common.event.EventAttr;
import com.hp.opr.common.event.SettableEventAttr;
import com.hp.opr.common.model.automation.DecreaseEntry;
import com.hp.opr.common.model.automation.IncreaseEntry;
import com.hp.opr.common.model.automation.ModifyEntry;
import com.hp.opr.common.model.automation.SetValueEntry;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.List;

public class ModifyEntries2XmlMapper {
    /**
     * Configured once in the constructor and shared by all read and write calls.
     */
    private final XStream m_xstream;

    /**
     * Always writes the element; for null or empty data it is left empty, so an attribute can be
     * represented by the element name alone.
     */
    private static void writeString(final HierarchicalStreamWriter writer, final String tagName, final String data) {
        writer.startNode(tagName);
        if (data != null && data.length() > 0) {
            writer.setValue(data);
        }
        writer.endNode();
    }

    private static class ModifyEventEntryConverter implements Converter {

        public static final String INCREASE = "increase";
        public static final String DECREASE = "decrease";
        public static final String SET_VALUE = "setValue";

        /**
         * Claims ModifyEntry and any subclass, so all three entry kinds go through this converter.
         */
        @SuppressWarnings("unchecked")
        @Override
        public boolean canConvert(final Class clazz) {
            return ModifyEntry.class.isAssignableFrom(clazz);
        }

        @Override
        public void marshal(final Object value, final HierarchicalStreamWriter writer, final MarshallingContext context) {
            // The outer element comes from the class alias. Inside it, a custom attribute is
            // written as a ca element holding its name, and a built-in one as an empty element
            // named after it. Only a SetValueEntry adds a value element, so a custom attribute foo
            // gives setValue containing ca foo and then value.
            ModifyEntry entry = (ModifyEntry) value;
            SettableEventAttr<?> attr = entry.getAttr();
            if (attr.isCustom()) {
                writeString(writer, "ca", attr.getName());
            } else {
                writeString(writer, attr.getName(), null);
            }

            if (entry instanceof SetValueEntry) {
                SetValueEntry setValueEntry = (SetValueEntry) entry;
                writeString(writer, "value", attr.getType().objectToString(setValueEntry.getValue()));
            }
        }

        @Override
        public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
            ModifyEntry entry = null;
            SettableEventAttr<?> attr = null;
            Object value = null;

            // The outer element name decides the entry kind, after all children have been read.
            String nodeName = reader.getNodeName();


            while (reader.hasMoreChildren()) {
                reader.moveDown();

                String subNodeName = reader.getNodeName();
                // A value element is parsed only once an attribute is known, because the
                // attribute's type does the parsing. A value element that comes before the
                // attribute element is taken as an attribute named value instead. If several
                // attribute elements appear, the last one wins.
                if (attr != null && subNodeName.equals("value")) {
                    value = attr.getType().valueFromString(reader.getValue());
                } else if (subNodeName.equals("ca")) {
                    attr = EventAttr.customAttr(new CaseInsensitiveString(reader.getValue()));
                } else {
                    attr = EventAttr.settableAttr(subNodeName);
                }

                reader.moveUp();
            }

            // An unknown outer element name, or no attribute element, leaves entry null; a
            // setValue without a value element gets a null value.
            if (attr != null) {
                if (INCREASE.equals(nodeName)) {
                    entry = new IncreaseEntry(attr);
                } else if (DECREASE.equals(nodeName)) {
                    entry = new DecreaseEntry(attr);
                } else if (SET_VALUE.equals(nodeName)) {
                    entry = new SetValueEntry(attr, value);
                }
            }

            if (entry == null) {
                throw new IllegalStateException("couldn't load entry");
            }

            return entry;
        }
    }

    public ModifyEntries2XmlMapper() {
        XStream xstream = new XStream();
        // Every type is denied first, and then only nulls, primitives and the List and ModifyEntry
        // hierarchies are allowed, so other classes named in the input are rejected on read.
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.allowTypeHierarchy(List.class);
        xstream.allowTypeHierarchy(ModifyEntry.class);
        xstream.registerConverter(new ModifyEventEntryConverter());
        // Names the list element entries and names each entry kind with the same strings the
        // converter checks when reading.
        xstream.alias("entries", List.class);
        xstream.alias(ModifyEventEntryConverter.INCREASE, IncreaseEntry.class);
        xstream.alias(ModifyEventEntryConverter.DECREASE, DecreaseEntry.class);
        xstream.alias(ModifyEventEntryConverter.SET_VALUE, SetValueEntry.class);
        m_xstream = xstream;
    }

    /**
     * Writes the entries as XML.
     * @param out the writer to write to
     * @param entries the entries to be serialized
     * @throws java.io.IOException out write error occurred
     */
    public void writeToXml(final Writer out, final List<ModifyEntry> entries) throws IOException {
        m_xstream.toXML(entries, out);
        out.flush();
    }

    @SuppressWarnings("unchecked")
    public List<ModifyEntry> readFromXml(final Reader in) {
        // Unchecked cast: a root that does not read as a List fails here with ClassCastException.
        return (List<ModifyEntry>) m_xstream.fromXML(in);
    }

    /**
     * Converts the entries to XML.
     * @param entries the entries to be converted to XML
     * @return the XML string
     */
    public String toXml(final List<ModifyEntry> entries) {
        CharArrayWriter w = new CharArrayWriter();
        try {
            writeToXml(w, entries);
        } catch (IOException e) {
            // CharArrayWriter writes to memory, so this branch only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException("failed to create XML", e);
        }
        return w.toString();
    }

    /**
     * Converts the XML into entries.
     * @param xml the XML string of entries node
     * @return the entries
     */
    public List<ModifyEntry> fromXml(final String xml) {
        return readFromXml(new StringReader(xml));
    }
}
