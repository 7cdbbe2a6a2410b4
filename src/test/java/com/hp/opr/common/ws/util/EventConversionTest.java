package com.hp.opr.common.ws.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.historyline.CMAPropChange;
import com.hp.opr.common.model.historyline.EventPropertyChange;
import com.hp.opr.common.model.historyline.HistoryLine;
import com.hp.opr.common.model.historyline.PropChangeConverterUtil;
import com.hp.opr.common.util.CaseInsensitiveString;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * J21: events and their changes converted between the stored and the web-service model.
 */
class EventConversionTest {

    @Test
    void changedPropertiesOfTwoEventsAreFoundAndLongTextsKeepTheDifference() {
        Event before = new Event(UUID.randomUUID());
        before.setTitle("Disk /var on node7 is 91% full");
        before.setSeverity(Severity.MAJOR);
        before.setCategory("Storage");
        before.addCustomAttribute("owner", "storage");
        before.addCustomAttribute("site", "north");
        Event after = new Event(before);
        after.setTitle("Disk /var on node7 is 99% full");
        after.setSeverity(Severity.CRITICAL);
        after.addCustomAttribute("OWNER", "ops");
        after.getCustomAttributes().remove(new CaseInsensitiveString("site"));
        after.addCustomAttribute("ticket", "T-1");

        Map<String, EventPropertyChange> changes = new HashMap<>();
        for (EventPropertyChange change : PropChangeConverterUtil.extractEventPropertyChanges(after, before,
                new HistoryLine(UUID.randomUUID()), 12)) {
            String key = (change instanceof CMAPropChange) ? ((CMAPropChange) change).getKey() : "";
            changes.put(change.getPropertyName() + ":" + key.toLowerCase(), change);
        }

        assertEquals(Set.of("title:", "severity:", "customAttributes:owner", "customAttributes:site",
                "customAttributes:ticket"), changes.keySet());
        assertEquals(Severity.MAJOR, changes.get("severity:").getPreviousValue());
        assertEquals(Severity.CRITICAL, changes.get("severity:").getCurrentValue());
        assertEquals("storage", changes.get("customAttributes:owner").getPreviousValue());
        assertEquals("ops", changes.get("customAttributes:owner").getCurrentValue());
        assertEquals(null, changes.get("customAttributes:site").getCurrentValue());
        assertEquals(null, changes.get("customAttributes:ticket").getPreviousValue());
        assertEquals("...de7 is 91% full", changes.get("title:").getPreviousValue());
        assertEquals("...de7 is 99% full", changes.get("title:").getCurrentValue());
    }
}
