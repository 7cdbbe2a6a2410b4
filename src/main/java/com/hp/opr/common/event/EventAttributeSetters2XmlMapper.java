/*
 * Converts lists of event attribute setters to and from XML strings using XStream. Each setter
 * becomes an element named by its class alias (increase, decrease, setValue, otherAttribute), and
 * the custom converter writes its fields as child text elements. On reading, the converter
 * collects those children and rebuilds the setter through the EventAttributeSetter factory method
 * that matches the element name. The XStream instance is built once in the constructor and shared
 * by both directions.
 */
package com.hp.opr.common.event;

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
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EventAttributeSetters2XmlMapper {
    /**
     * A null or empty string still produces the element, just with no text, so the reader sees the
     * child but gets an empty value.
     */
    private static void writeString(HierarchicalStreamWriter writer, String tagName, String data) {
        writer.startNode(tagName);
        if (data != null && data.length() > 0) {
            writer.setValue(data);
        }
        writer.endNode();
    }

    /**
     * Only the children of each setter element are written and read here; the element name itself
     * comes from the aliases registered in the constructor.
     */
    private static class EventAttributeSetterConverter implements Converter {
        public static final String INCREASE = "increase";
        public static final String DECREASE = "decrease";
        public static final String SET_VALUE = "setValue";
        public static final String OTHER_ATTR = "otherAttribute";

    	@Override
    	public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
            return EventAttributeSetter.class.isAssignableFrom(clazz);
    	}

        @Override
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
            EventAttributeSetter entry = (EventAttributeSetter) value;
            SettableEventAttr<?> attr = entry.getAttr();
            // The attr child is always written first, and unmarshal depends on that order because
            // it parses value only once attr is known; increase and decrease setters write nothing
            // else.
            writeString(writer, "attr", attr.getFullName());
            if (entry instanceof SetAttributeToConstantValue) {
                SetAttributeToConstantValue setValueEntry = (SetAttributeToConstantValue) entry;
                // The value is turned into text by the attribute's own type, so that
                // valueFromString on the same type can restore it when reading.
                writeString(writer, "value", attr.getType().objectToString(setValueEntry.getValue()));
            } else if (entry instanceof SetAttributeToOtherAttrValue) {
                SetAttributeToOtherAttrValue otherAttribute = (SetAttributeToOtherAttrValue) entry;
                GettableEventAttr<?> srcAttr = otherAttribute.getSrcAttr();
                // The source setter id is written as a canonical UUID string and parsed back with
                // UUID.fromString.
                writeString(writer, "srcId", otherAttribute.getSrcEventSetId().toString());
                writeString(writer, "srcAttr", srcAttr.getFullName());
            }
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            EventAttributeSetter entry = null;
            SettableEventAttr<?> attr = null;
            Object value = null;
            GettableEventAttr<?> srcAttr = null;
            UUID srcId = null;

            // The element name is read before moving down to the children, because it later
            // selects which factory method builds the setter.
            String nodeName = reader.getNodeName();
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                String subNodeName = reader.getNodeName();
                if (subNodeName.equals("attr")) {
                    attr = EventAttr.settableAttr(reader.getValue());
                } else if (attr != null && subNodeName.equals("value")) {
                    value = attr.getType().valueFromString(reader.getValue());
                } else if (subNodeName.equals("srcId")) {
                    srcId = UUID.fromString(reader.getValue());
                } else if (subNodeName.equals("srcAttr")) {
                    srcAttr = EventAttr.gettableAttr(reader.getValue());
                } else if (subNodeName.equals("ca")) {
                    attr = EventAttr.customAttr(new CaseInsensitiveString(reader.getValue()));
                } else {
                    // Any other child is read by its element name alone, so a child element named
                    // x sets the attribute to x and its text is ignored.
                    attr = EventAttr.settableAttr(subNodeName);
                }
                reader.moveUp();
            }
            // For example, a setValue element with attr A and value V becomes setConstantValue(A,
            // V parsed by A's type); for otherAttribute, a missing srcId or srcAttr child is
            // passed as null.
            if (attr != null) {
                if (INCREASE.equals(nodeName)) {
                    entry = EventAttributeSetter.increaseEnum(attr);
                } else if (DECREASE.equals(nodeName)) {
                    entry = EventAttributeSetter.decreaseEnum(attr);
                } else if (SET_VALUE.equals(nodeName)) {
                    entry = EventAttributeSetter.setConstantValue(attr, value);
                } else if (OTHER_ATTR.equals(nodeName)) {
                    entry = EventAttributeSetter.setToOtherAttrValue(attr, srcId, srcAttr);
                }
            }
            // An element name outside the four aliases, or one with no attribute child, fails here
            // instead of putting a null into the list.
            if (entry == null) {
                throw new IllegalStateException("couldn't load entry");
            }
            return entry;
        }

    }

    private final XStream m_xstream;

    public EventAttributeSetters2XmlMapper() {
        XStream xstream = new XStream();
        // Permissions start from no allowed types and then admit only null, primitives, the List
        // hierarchy and setter classes, so any other type named in the input is rejected while
        // reading.
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.allowTypeHierarchy(List.class);
        xstream.allowTypeHierarchy(EventAttributeSetter.class);
        // Once registered, this converter handles every setter subclass in place of XStream's
        // default field-by-field handling.
        xstream.registerConverter(new EventAttributeSetterConverter());
        // Both entries and setters map to List, so a document with either root element is read
        // back as a list.
        xstream.alias("entries", List.class);
        xstream.alias("setters", List.class);
        xstream.alias("increase", IncreaseEnumAttribute.class);
        xstream.alias("decrease", DecreaseEnumAttribute.class);
        xstream.alias("setValue", SetAttributeToConstantValue.class);
        xstream.alias("otherAttribute", SetAttributeToOtherAttrValue.class);
        m_xstream = xstream;
    }

    private void writeToXml(Writer out, List<EventAttributeSetter> entries) throws IOException {
        m_xstream.toXML(entries, out);
        // Flushing makes buffered output reach the writer before toXml reads it back as a string.
        out.flush();
    }

    @SuppressWarnings("unchecked")
	private List<EventAttributeSetter> readFromXml(Reader in) {
        return (List<EventAttributeSetter>) m_xstream.fromXML(in);
    }

    /**
     * This shared list is only passed to serialization, so a null argument to toXml produces the
     * XML of an empty list.
     */
    private static final List<EventAttributeSetter> s_emptyEntries = new ArrayList<EventAttributeSetter>();

    public String toXml(List<EventAttributeSetter> entries) {
        CharArrayWriter w = new CharArrayWriter();
        try {
            writeToXml(w, entries != null ? entries : s_emptyEntries);
        } catch (IOException e) {
            throw new IllegalStateException("failed to create XML", e);
        }
        return w.toString();
    }

    public List<EventAttributeSetter> fromXml(String xml) {
        // The root element must be one of the List aliases for the cast in readFromXml to succeed.
        return readFromXml(new StringReader(xml));
    }
}
