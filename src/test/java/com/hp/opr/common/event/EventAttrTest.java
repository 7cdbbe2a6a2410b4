/*
 * Exercises EventAttr, which finds attributes by name in a settable or gettable form. It also
 * checks the XML mappers for lists of attribute setters and of attributes, and the seconds form of
 * time attributes in EventAttributeService. The setter test reads a list back from XML and applies
 * it to a live event. A map of referenced events lets the setters resolve placeholders and copy
 * values from another event.
 */
package com.hp.opr.common.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.hp.opr.common.event.properties.EventAttributeService;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.sync.ConnectedServerCache;
import com.hp.opr.common.sync.ConnectedServerCacheManager;
import com.hp.opr.common.util.CaseInsensitiveString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class EventAttrTest {

    @Test
    void valuesAreReadAndSetByName() {
        Event event = new Event(UUID.randomUUID());
        EventAttr.settableAttr("title").setValue(event, "cpu high");
        EventAttr.settableAttr("severity").setValueAsString(event, "CRITICAL");
        // The "ca." prefix names a custom attribute; it is set as "Team" and read as "ca.TEAM", so
        // the name after the prefix is matched without case.
        EventAttr.settableAttr("ca.Team").setValue(event, "db");
        EventAttr.settableAttr("category").setValue(event, "x".repeat(300));

        assertEquals("cpu high", event.getTitle());
        assertEquals("CRITICAL", EventAttr.gettableAttr("severity").getValueAsString(event));
        assertEquals("db", EventAttr.gettableAttr("ca.TEAM").getValue(event));
        // 300 characters were set and 252 come back plus "...", 255 in all, so an over-long
        // category is cut with an ellipsis.
        assertEquals("x".repeat(252) + "...", event.getCategory());
        // timeCreated has no settable form, and settableAttr answers null for it rather than
        // throwing.
        assertNull(EventAttr.settableAttr("timeCreated"));
        // The typed SEVERITY constant refuses a plain string in setValue; strings go through
        // setValueAsString instead.
        assertThrows(IllegalArgumentException.class, () -> EventAttr.SEVERITY.setValue(event, "MAJOR"));
    }

    @Test
    void setterListIsAppliedAfterAReadBackFromXml() {
        UUID setId = UUID.randomUUID();
        UUID otherId = UUID.randomUUID();
        List<EventAttributeSetter> setters = new ArrayList<>(Arrays.asList(
                EventAttributeSetter.setConstantValue(EventAttr.TITLE, "${" + otherId + ".title} in ${.object}${bad}"),
                EventAttributeSetter.increaseEnum(EventAttr.SEVERITY),
                EventAttributeSetter.setToOtherAttrValue(EventAttr.DESCRIPTION, otherId, EventAttr.TITLE),
                EventAttributeSetter.setConstantValue(EventAttr.customAttr(new CaseInsensitiveString("team")), "db")));
        EventAttributeSetters2XmlMapper mapper = new EventAttributeSetters2XmlMapper();
        String xml = mapper.toXml(setters);
        List<EventAttributeSetter> read = mapper.fromXml(xml);
        // Writing the read-back list gives the same XML, so the round trip keeps every setter and
        // its arguments.
        assertEquals(xml, mapper.toXml(read));

        Event other = new Event(otherId);
        other.setTitle("db down");
        Event event = new Event(UUID.randomUUID());
        event.setObject("orders");
        event.setSeverity(Severity.MINOR);
        // Setters that name otherId read from this map; the setter for DESCRIPTION copies other's
        // title.
        Map<UUID, ReadOnlyEvent> refs = Collections.singletonMap(otherId, other);
        for (EventAttributeSetter setter : read) {
            setter.apply(event, refs, setId);
        }
        // "${otherId.title}" became "db down", "${.object}" took this event's own "orders", and
        // the unknown "${bad}" became "<?>".
        assertEquals("db down in orders<?>", event.getTitle());
        // increaseEnum moved the severity one step from MINOR to MAJOR.
        assertEquals(Severity.MAJOR, event.getSeverity());
        assertEquals("db down", event.getDescription());
        assertEquals("db", event.getCustomAttribute(new CaseInsensitiveString("TEAM")));
    }

    @Test
    void attributeListIsReadBackFromXml() {
        List<GettableEventAttr<?>> attrs = new ArrayList<>(Arrays.asList(EventAttr.TITLE, EventAttr.TIME_CREATED,
                EventAttr.customAttr(new CaseInsensitiveString("team"))));
        EventAttr2XmlMapper mapper = new EventAttr2XmlMapper();
        List<GettableEventAttr<?>> read = mapper.fromXml(mapper.toXml(attrs));
        // The list compares equal after the round trip, including the custom attribute built from
        // a new CaseInsensitiveString.
        assertEquals(attrs, read);
    }

    @Test
    void timesInSecondsAreSeconds() {
        // All four service arguments are null, and the cache manager creates no caches; the
        // seconds lookups below need none of them.
        EventAttributeService service = new EventAttributeService(null, null, null, null, new ConnectedServerCacheManager() {
            @Override
            protected ConnectedServerCache createCacheInstance(int customerId) {
                return null;
            }
        });
        Event event = new Event(UUID.randomUUID());
        event.setTimeCreated(new Date(1500000L));
        event.setTimeReceived(new Date(2500000L));

        // The times are in milliseconds: 1500000 / 1000 gives "1500" and 2500000 / 1000 gives
        // "2500".
        assertEquals("1500", service.getEventAttributeValue(event, "event.timeCreated.seconds"));
        assertEquals("2500", service.getEventAttributeValue(event, "event.timeReceived.seconds"));
    }
}
