/*
 * Sends a ModifyEntry list through toXml and fromXml and applies what comes back to a fresh Event,
 * whose fields must then match the original entries. A second test checks which attribute changes
 * may be built at all.
 */
package com.hp.opr.common.automation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.hp.opr.common.event.EventAttr;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.automation.ModifyEntry;
import com.hp.opr.common.util.CaseInsensitiveString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ModifyEntries2XmlMapperTest {

    @Test
    void entriesReadBackFromXmlChangeTheEvent() {
        List<ModifyEntry> entries = new ArrayList<>(Arrays.asList(
                ModifyEntry.setValue(EventAttr.TITLE, "handled"),
                ModifyEntry.increase(EventAttr.PRIORITY),
                ModifyEntry.decrease(EventAttr.SEVERITY),
                ModifyEntry.setValue(EventAttr.customAttr(new CaseInsensitiveString("team")), "db")));
        ModifyEntries2XmlMapper mapper = new ModifyEntries2XmlMapper();
        List<ModifyEntry> read = mapper.fromXml(mapper.toXml(entries));

        Event event = new Event(UUID.randomUUID());
        // Priority starts at HIGHEST, so the increase has no higher value to move to and leaves it
        // there.
        event.setPriority(Priority.HIGHEST);
        // Severity starts at MAJOR, so one decrease step must bring it to MINOR.
        event.setSeverity(Severity.MAJOR);
        for (ModifyEntry entry : read) {
            entry.apply(event);
        }
        assertEquals("handled", event.getTitle());
        assertEquals(Priority.HIGHEST, event.getPriority());
        assertEquals(Severity.MINOR, event.getSeverity());
        // The custom attribute was set under "team" and is read under "TEAM", so the lookup
        // ignores case.
        assertEquals("db", event.getCustomAttribute(new CaseInsensitiveString("TEAM")));
    }

    @Test
    void onlyTheListedAttributesAndEnumStepsAreAllowed() {
        // Category cannot be set, title is not an enum and so cannot be stepped, and severity can
        // only be stepped, not set.
        assertThrows(IllegalArgumentException.class, () -> ModifyEntry.setValue(EventAttr.CATEGORY, "x"));
        assertThrows(IllegalArgumentException.class, () -> ModifyEntry.increase(EventAttr.TITLE));
        assertThrows(IllegalArgumentException.class, () -> ModifyEntry.setValue(EventAttr.SEVERITY, "MAJOR"));
    }
}
