/*
 * Checks the argument objects an integration adapter receives when a change comes back for an
 * event forwarded to a connected server. ReceiveChangeArgsImpl turns a changed OprEvent and added
 * custom attributes into one OprEventChange that lists only the properties that were set.
 * BulkReceiveChangeArgsImpl builds per-event args that look up the cause event through an
 * OprEventConverter. WinkClientSupport builds the request back to the local server. Each test
 * builds its own args, so the two random ids are the only shared state.
 */
package com.hp.opr.common.ws.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.hp.opr.api.ws.adapter.ReceiveChangeArgs;
import com.hp.opr.api.ws.model.event.OprControlTransferInfo;
import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventChange;
import com.hp.opr.api.ws.model.event.OprEventReference;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfoList;
import com.hp.opr.api.ws.model.event.property.OprAnnotationPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprCustomAttributePropertyChange;
import com.hp.opr.api.ws.model.event.property.OprEventPropertyChange;
import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.ws.client.WinkClientSupport;
import com.hp.opr.common.ws.util.OprEventConverter;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/**
 * The contexts handed to an integration adapter: its changes to a forwarded event recorded by
 * ReceiveChangeArgsImpl, the per-event args of a bulk change, the request back to the local server.
 */
class ReceiveChangeArgsImplTest {

    /**
     * Both the id of the connected server in each forwarding info and the only control-transfer
     * target that is accepted; it is random per run, so assertions compare against the constant.
     */
    private static final String SERVER_ID = UUID.randomUUID().toString();
    private static final String EVENT_ID = UUID.randomUUID().toString();

    /**
     * Builds an event with exactly one forwarding info, for SERVER_ID; the bulk test passes "T-9"
     * for the cause so that the cause lookup has an external id to return.
     */
    private static OprEvent forwardedEvent(String id, String externalId) {
        OprEvent event = new OprEvent();
        event.setId(id);
        OprForwardingInfo info = new OprForwardingInfo();
        info.setConnectedServerId(SERVER_ID);
        info.setName("sm");
        info.setExternalId(externalId);
        event.setForwardingInfoList(new OprForwardingInfoList());
        event.getForwardingInfoList().getForwardingInfoList().add(info);
        return event;
    }

    private static ReceiveChangeArgsImpl argsForForwardedEvent() {
        OprEvent current = forwardedEvent(EVENT_ID, null);
        // The forwarding info is read back from the event by SERVER_ID, so it is the entry
        // forwardedEvent added.
        return new ReceiveChangeArgsImpl(current, current.getForwardingInfo(SERVER_ID), "<ticket/>", Map.of(),
                Locale.ENGLISH);
    }

    @Test
    void changedEventFromTheExternalSystemIsRecordedForTheSetPropertiesOnly() throws Exception {
        // Unmarshalled through JAXB as the external system would send it; the blanks around "
        // Major " and its capital letter are expected to come out as "major", so the args trim and
        // lower-case the severity.
        String request = "<event xmlns='http://opr.example/2009/software/opr/data_model'><title>Disk full</title>"
                + "<severity> Major </severity><controlTransferredTo><id>" + SERVER_ID + "</id></controlTransferredTo>"
                + "<annotations><annotation><author>jo</author><text>seen</text></annotation></annotations></event>";
        OprEvent changed = (OprEvent) JAXBContext.newInstance(OprEvent.class).createUnmarshaller()
                .unmarshal(new StringReader(request));

        ReceiveChangeArgsImpl args = argsForForwardedEvent();
        // Both calls add to the same change, which is why the custom attribute shows up next to
        // the properties from the request.
        args.setEventChanges(changed);
        args.addCustomAttribute("ticket", "T-1");

        // Keyed by property name; each name occurs once here, so no entry is overwritten.
        Map<String, OprEventPropertyChange> changes = new HashMap<>();
        for (OprEventPropertyChange change : args.getChanges().getChangedProperties()) {
            changes.put(change.getPropertyName(), change);
        }
        // Properties the request left unset, such as description, must not appear.
        assertEquals(Set.of("title", "severity", "control_transferred_to", "annotation", "custom_attribute"),
                changes.keySet());
        assertEquals("Disk full", changes.get("title").getCurrentValue());
        assertEquals("major", changes.get("severity").getCurrentValue());
        assertEquals(SERVER_ID, ((OprControlTransferInfo) changes.get("control_transferred_to").getCurrentValue()).getId());
        OprAnnotationPropertyChange annotation = (OprAnnotationPropertyChange) changes.get("annotation");
        assertEquals("insert", annotation.getChangeOperation());
        assertEquals("jo", annotation.getAuthor());
        assertEquals("seen", annotation.getCurrentValue());
        assertEquals("ticket", ((OprCustomAttributePropertyChange) changes.get("custom_attribute")).getKey());
        // The reference targets the current event's id; the changed event from the request carries
        // no id.
        assertEquals(EVENT_ID, args.getChanges().getEventRef().getTargetId());
        assertSame(changed, args.getPayload());
    }

    @Test
    void controlForAnotherServerAndUnknownSeverityAreRefused() {
        // A control transfer to any server other than SERVER_ID is refused.
        OprEvent otherServer = new OprEvent();
        OprControlTransferInfo target = new OprControlTransferInfo();
        target.setId(UUID.randomUUID().toString());
        otherServer.setControlTransferredTo(target);
        assertThrows(IllegalArgumentException.class, () -> argsForForwardedEvent().setEventChanges(otherServer));

        OprEvent unknownSeverity = new OprEvent();
        // A severity outside the accepted set is refused in the same way.
        unknownSeverity.setSeverity("fatal");
        assertThrows(IllegalArgumentException.class, () -> argsForForwardedEvent().setEventChanges(unknownSeverity));
    }

    @Test
    void argsOfEachEventOfABulkChangeFindTheCauseForwardedToTheServer() {
        // The cause is only reachable through the converter, which reads from the stored map
        // below.
        String causeId = UUID.randomUUID().toString();
        OprEvent event = forwardedEvent(EVENT_ID, null);
        event.setCause(new OprEventReference(causeId));
        Map<String, OprEvent> stored = Map.of(EVENT_ID, event, causeId, forwardedEvent(causeId, "T-9"));
        // The server UUID is parsed from SERVER_ID, so each per-event args picks the cause's
        // forwarding info for that server and finds external id "T-9".
        BulkReceiveChangeArgsImpl bulk = new BulkReceiveChangeArgsImpl(UUID.fromString(SERVER_ID), "", Map.of(),
                Locale.ENGLISH);
        bulk.setEventConverter(new OprEventConverter() {
            @Override
            public OprEvent getOprEvent(UUID id, boolean includeRefs) {
                return stored.get(id.toString());
            }
        });
        OprEventChange change = new OprEventChange();
        change.setEventRef(new OprEventReference(EVENT_ID));
        OprEvent changed = new OprEvent();
        changed.setId(EVENT_ID);

        // The three overloads take an id string, a change carrying an event reference and a
        // changed event; all three must resolve the same cause.
        for (ReceiveChangeArgs args : List.of(bulk.getReceiveChangeArgs(EVENT_ID), bulk.getReceiveChangeArgs(change),
                bulk.getReceiveChangeArgs(changed))) {
            assertEquals("T-9", args.getCauseExternalRefId());
        }
    }

    @Test
    void localRequestUsesTheProtocolGiven() {
        InitArgsImpl initArgs = new InitArgsImpl(new ConnectedServer(UUID.randomUUID()), null, "localhost", null, "http");
        // No port is given, so the expected URL shows port 80 used for "http", with the id
        // appended to the event_list path.
        assertEquals("http://localhost:80/opr-gateway/rest/9.10/synchronization/event_list/7",
                WinkClientSupport.createLocalRequest(initArgs, "7").getUriBuilder().build().toString());
    }
}
