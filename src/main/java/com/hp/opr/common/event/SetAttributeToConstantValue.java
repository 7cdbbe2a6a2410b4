/*
 * Holds a constant value for one settable event attribute and writes it into an event when
 * applied. The value is checked against the attribute's type whenever it is set. If the value is a
 * string, apply first expands ${ref.attr} placeholders through StrSubstitutor, using a lookup that
 * reads attributes from the current event or from referenced events keyed by setter id.
 * Placeholders that cannot be resolved become the text <?>.
 */
package com.hp.opr.common.event;

import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.util.api.logger.Logger;

import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.text.StrLookup;
import org.apache.commons.lang3.text.StrSubstitutor;

public final class SetAttributeToConstantValue extends EventAttributeSetter {

    private static final Logger s_log = Logger.get(SetAttributeToConstantValue.class);

    private Object m_value;

    SetAttributeToConstantValue(SettableEventAttr<?> attr, Object value) {
        // The attribute has to be stored by super before setValue runs, because setValue validates
        // against getAttr().
        super(attr);
        setValue(value);
    }

    /**
     * Gets the value that is set by this entry.
     *
     * @return the value
     */
    public Object getValue() {
        return m_value;
    }

    /**
     * Sets the value to be set by this entry.
     *
     * @param value the value
     * @throws IllegalArgumentException if the given value does not match the type of the entries event attribute
     */
    public void setValue(Object value) {
        // This rejects any value that the attribute's type does not accept, so m_value always
        // matches the type of the current attribute.
        if (!getAttr().getType().isValidValue(value)) {
            throw new IllegalArgumentException("value is not a " + getAttr().getType().getName());
        }
        m_value = value;
    }

    private static class EventAttrLookup extends StrLookup<String> {

        private final ReadOnlyEvent m_currentEvent;
        private final Map<UUID, ReadOnlyEvent> m_refEvents;
        private final UUID m_thisSetId; 

        public EventAttrLookup(ReadOnlyEvent currentEvent, Map<UUID, ReadOnlyEvent> refEvents, UUID thisSetId) {
            m_currentEvent = currentEvent;
            m_refEvents = refEvents;
            m_thisSetId = thisSetId;
        }

        @Override
        public String lookup(String varName) {
            String result = null;
            // syntax: ${refId.attrName}
            String[] parts = varName.split("\\.", 2);
            if (parts.length > 1) {
                ReadOnlyEvent refEvent = null;
                if (parts[0].length() > 0) {
                    try {
                        UUID refId = UUID.fromString(parts[0]);
                        // A reference to this setter's own id resolves to the event being
                        // modified, the same as an empty prefix such as ${.x}.
                        if (refId.equals(m_thisSetId)) {
                            refEvent = m_currentEvent;
                        } else if (m_refEvents != null) {
                            refEvent = m_refEvents.get(refId); 
                        }
                    } catch (IllegalArgumentException e) {
                        // An unparseable id leaves refEvent null, which ends in the <?> fallback
                        // below.
                        s_log.warn("'", parts[0], "' is not a UUID");
                    }
                } else {
                    refEvent = m_currentEvent;
                }
                if (refEvent != null) {
                	GettableEventAttr<?> attr = EventAttr.gettableAttr(parts[1]);
                    if (attr != null) {
                        result = attr.getValueAsString(refEvent);
                        if (result != null) {
                            // we escape any occurrence of ${ to not replace it later on
                            result = result.replaceAll("\\$\\{", "\\$\\${");
                        } else {
                            // An attribute that exists but has no value becomes an empty string
                            // rather than <?>.
                            result = "";
                        }
                    } else {
                        s_log.warn("'", parts[1], "' does not denote any gettable event attribute");
                    }
                } else {
                    s_log.warn("no reference event for '", parts[0], "' found to get attribute values from");
                }
            } else {
                s_log.warn("replacement variable '", varName, "' has wrong syntax (missing .)");
            }
            if (result == null) {
                s_log.warn("Could not resolve ${", varName, "}, therefore replaced by fallback string <?>");
                result = "<?>";
            }
            return result;
        }

    }

    /**
     * Sets the value to the current event.
     * @param event the event to modify
     */
    @Override
    public void apply(ModifiableEvent event, Map<UUID, ReadOnlyEvent> refEvents, UUID thisSetId) {
        Object value = m_value;
        // Values that are not strings are written to the event unchanged, without any
        // substitution.
        if (value instanceof String) {
            StrLookup<String> lookup = new EventAttrLookup(event, refEvents, thisSetId);
            StrSubstitutor sub = new StrSubstitutor(lookup);
            value = sub.replace((String) value);
        }
        getAttr().setValue(event, value);
    }

}
