/*
 * Checks conversions between the stored Event model and the web-service OprEvent model. The tests
 * cover the OprEventConverter/EventConverter round trip, the source server read through a store
 * session for the event's customer, a HistoryLine turned into an OprEventChange and back, and the
 * property changes extracted between two versions of an event. Only the second test uses a
 * database: it builds an H2-configured store from a temporary settings file and destroys the
 * builder in finally.
 */
package com.hp.opr.common.ws.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventChange;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;
import com.hp.opr.api.ws.model.event.property.OprCustomAttributePropertyChange;
import com.hp.opr.api.ws.model.event.property.OprSeverityPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprStringPropertyChange;
import com.hp.opr.common.config.DBConfigForH2;
import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.EventWithServerList;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.ForwardingType;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.SourceInfo;
import com.hp.opr.common.model.historyline.CMAPropChange;
import com.hp.opr.common.model.historyline.EventPropertyChange;
import com.hp.opr.common.model.historyline.HistoryLine;
import com.hp.opr.common.model.historyline.PropChangeConverterUtil;
import com.hp.opr.common.model.historyline.SeverityPropChange;
import com.hp.opr.common.model.historyline.StringPropChange;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.hbn_impl.StoreSessionBuilderImpl;
import com.hp.opr.common.sync.ForwardingInfoHashSet;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.hibernate.hbm2ddl.DbCreationTool;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.mercury.infra.setting.SettingsFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Events and their changes converted between the stored and the web-service model.
 */
class EventConversionTest {

    @Test
    void eventConvertedToTheRestModelAndBackKeepsItsValues() {
        Event event = new Event(UUID.randomUUID());
        event.setTitle("Disk full");
        event.setDescription("/var on node7");
        event.setSeverity(Severity.CRITICAL);
        event.setPriority(Priority.HIGH);
        event.setState(LifecycleState.IN_PROGRESS);
        event.setCategory("Storage");
        event.setTimeCreated(new Date(1000000L));
        event.getNodeHints().setHint("node7.example");
        event.addCustomAttribute("owner", "ops");
        // One forwarding info in FORWARDED state; the reverse conversion is expected to change
        // that state.
        ForwardingInfo forwarding = new ForwardingInfo(UUID.randomUUID(), event.getId());
        forwarding.setDnsName("sm.example");
        forwarding.setForwardingType(ForwardingType.SYNCHRONIZE);
        forwarding.setState(ForwardingState.FORWARDED);
        UUID serverId = UUID.randomUUID();
        forwarding.setConnectedServerId(serverId);

        OprEvent rest = new OprEventConverter().toOprEvent(
                new EventWithServerList(event, new ForwardingInfoHashSet(List.of(forwarding))));
        // Enum values become lower-case names in the web-service model, so IN_PROGRESS becomes
        // "in_progress".
        assertEquals("critical", rest.getSeverity());
        assertEquals("in_progress", rest.getState());
        OprForwardingInfo restForwarding = rest.getForwardingInfoList().getForwardingInfoList().get(0);
        assertEquals("synchronize", restForwarding.getForwardingType());

        EventWithServerList back = new EventConverter().toEvent(rest);
        Event copy = back.getEvent();
        assertEquals(event.getId(), copy.getId());
        assertEquals("Disk full", copy.getTitle());
        assertEquals("/var on node7", copy.getDescription());
        assertEquals(Severity.CRITICAL, copy.getSeverity());
        assertEquals(Priority.HIGH, copy.getPriority());
        assertEquals(LifecycleState.IN_PROGRESS, copy.getState());
        assertEquals("Storage", copy.getCategory());
        assertEquals(new Date(1000000L), copy.getTimeCreated());
        assertEquals("node7.example", copy.getNodeHints().getHint());
        // Custom attribute keys are looked up without regard to case, so "OWNER" finds the "owner"
        // stored above.
        assertEquals("ops", copy.getCustomAttribute(new CaseInsensitiveString("OWNER")));
        ForwardingInfo received = back.getFwInfos().iterator().next();
        assertEquals("sm.example", received.getDnsName());
        assertEquals(ForwardingType.SYNCHRONIZE, received.getForwardingType());
        // By default the copied forwarding info is marked RECEIVED, although it was FORWARDED.
        assertEquals(ForwardingState.RECEIVED, received.getState());
        // With true, the forwarding state FORWARDED and the connected server id are kept.
        ForwardingInfo cloned = new EventConverter(true).toEvent(rest).getFwInfos().iterator().next();
        assertEquals(ForwardingState.FORWARDED, cloned.getState());
        assertEquals(serverId, cloned.getConnectedServerId());
    }

    @Test
    void sourceServerIsReadForTheCustomerOfTheEvent(@TempDir Path dir) throws Exception {
        // The builder reads its database settings from this file; the property is set only while
        // the builder is constructed and initialized, then cleared.
        Path settings = Files.writeString(dir.resolve("settings.properties"),
                "opr/opr.db.connection.host=mem\nopr/opr.db.connection.dbname=conversion\n");
        System.setProperty(SettingsFactory.SETTINGS_FILE_PROPERTY, settings.toString());
        StoreSessionBuilderImpl builder;
        try {
            builder = new StoreSessionBuilderImpl(new DBConfigForH2(new SettingsManagerConfiguration()), null, true, true);
            builder.init();
        } finally {
            System.clearProperty(SettingsFactory.SETTINGS_FILE_PROPERTY);
        }
        try {
            // Customer 42 must be created before a session for that customer can save the server.
            new DbCreationTool(builder).createCustomer(42);
            ConnectedServer server = new ConnectedServer(UUID.randomUUID());
            server.setName("sm-42");
            server.setDrilldownNode("sm.example");
            server.setDrilldownPort(8080);
            // The event has no external id, so the placeholder is expected to become empty: the
            // URL ends in "id=".
            server.setRootUrlPath("sm/incident?id=${sourcedFrom.externalId}");
            StoreSession session = builder.createCustomerSession(42);
            session.getConnectedServerAccess().saveServer(server);
            session.commit();
            session.close();

            Event event = new Event(UUID.randomUUID());
            event.setCustomerId(42);
            event.setState(LifecycleState.OPEN);
            event.setSeverity(Severity.MAJOR);
            event.setSourcedFrom(new SourceInfo());
            event.getSourcedFrom().setConnectedServerId(server.getId());
            OprEventConverter converter = new OprEventConverter();
            // Without the builder the converter could not load the connected server for customer
            // 42 and fill in its name.
            converter.setStoreSessionBuilder(builder);
            EventWithServerList withServers = new EventWithServerList(event, new ForwardingInfoHashSet());
            assertEquals("sm-42", converter.toOprEvent(withServers).getSourcedFrom().getName());
            assertEquals("http://sm.example:8080/sm/incident?id=",
                    converter.toOprEvent(withServers).getSourcedFrom().getExternalUrl().toString());
            // The list conversion is expected to fill in the source name in the same way.
            assertEquals("sm-42", converter.toOprEventList(List.of(withServers), true).getEventList().get(0)
                    .getSourcedFrom().getName());
        } finally {
            builder.destroy();
        }
    }

    @Test
    void historyLineBecomesAnEventChangeAndComesBack() {
        UUID eventId = UUID.randomUUID();
        HistoryLine line = new HistoryLine(UUID.randomUUID());
        line.setEventRef(new EventReference(eventId));
        line.setTimeChanged(new Date());
        // One line holds a severity change, a title change and a custom attribute change, the last
        // with no previous value.
        line.setPropertyChanges(Set.<EventPropertyChange>of(
                new SeverityPropChange("severity", Severity.NORMAL, Severity.CRITICAL, line),
                new StringPropChange("title", "Disk filling", "Disk full", line),
                new CMAPropChange("owner", null, "ops", line)));

        OprEventChange change = OprEventChangeConverter.toOprEventChange(line);
        assertEquals(eventId.toString(), change.getEventRef().getTargetId());
        // Compared as a set, since order is not kept; the severities are lower-cased and the
        // attribute change is an "insert" because its previous value is null.
        assertEquals(Set.of(new OprSeverityPropertyChange("normal", "critical"),
                new OprStringPropertyChange("title", "Disk filling", "Disk full"),
                new OprCustomAttributePropertyChange("owner", null, "ops", "insert")), change.getChangedProperties());

        // Goes through the web-service history line and back, with null as the second argument.
        HistoryLine stored = EventChangeConverter.toHistoryLine(OprEventChangeConverter.toOprHistoryLine(line), null);
        assertEquals(line.getId(), stored.getId());
        Map<String, EventPropertyChange> changes = new HashMap<>();
        for (EventPropertyChange propChange : stored.getPropertyChanges()) {
            changes.put(propChange.getPropertyName(), propChange);
        }
        // The custom attribute change comes back under the property name "customAttributes".
        assertEquals(Set.of("severity", "title", "customAttributes"), changes.keySet());
        assertEquals(Severity.CRITICAL, changes.get("severity").getCurrentValue());
        assertEquals("ops", changes.get("customAttributes").getCurrentValue());
    }

    @Test
    void changedPropertiesOfTwoEventsAreFoundAndLongTextsKeepTheDifference() {
        Event before = new Event(UUID.randomUUID());
        before.setTitle("Disk /var on node7 is 91% full");
        before.setSeverity(Severity.MAJOR);
        before.setCategory("Storage");
        before.addCustomAttribute("owner", "storage");
        before.addCustomAttribute("site", "north");
        // Copies before, so every property the later lines leave alone stays equal and is not
        // reported.
        Event after = new Event(before);
        after.setTitle("Disk /var on node7 is 99% full");
        after.setSeverity(Severity.CRITICAL);
        // Replaces "owner" without regard to case, so it counts as a changed owner and not as an
        // added attribute.
        after.addCustomAttribute("OWNER", "ops");
        after.getCustomAttributes().remove(new CaseInsensitiveString("site"));
        after.addCustomAttribute("ticket", "T-1");

        Map<String, EventPropertyChange> changes = new HashMap<>();
        for (EventPropertyChange change : PropChangeConverterUtil.extractEventPropertyChanges(after, before,
                new HistoryLine(UUID.randomUUID()), 12)) {
            // The key adds the lower-cased attribute key, because every custom attribute change
            // has the same property name.
            String key = (change instanceof CMAPropChange) ? ((CMAPropChange) change).getKey() : "";
            changes.put(change.getPropertyName() + ":" + key.toLowerCase(), change);
        }

        assertEquals(Set.of("title:", "severity:", "customAttributes:owner", "customAttributes:site",
                "customAttributes:ticket"), changes.keySet());
        assertEquals(Severity.MAJOR, changes.get("severity:").getPreviousValue());
        assertEquals(Severity.CRITICAL, changes.get("severity:").getCurrentValue());
        assertEquals("storage", changes.get("customAttributes:owner").getPreviousValue());
        assertEquals("ops", changes.get("customAttributes:owner").getCurrentValue());
        // The removed attribute has a null current value, and the added one has a null previous
        // value.
        assertEquals(null, changes.get("customAttributes:site").getCurrentValue());
        assertEquals(null, changes.get("customAttributes:ticket").getPreviousValue());
        // Both titles are shortened and start with "...", and each keeps its tail "de7 is 91%
        // full" or "de7 is 99% full", where the two differ.
        assertEquals("...de7 is 91% full", changes.get("title:").getPreviousValue());
        assertEquals("...de7 is 99% full", changes.get("title:").getCurrentValue());
    }
}
