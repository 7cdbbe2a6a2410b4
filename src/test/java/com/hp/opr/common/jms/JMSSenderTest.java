/*
 * Sends a batch of events and a batch of event updates through JMSSender for customer 7 and reads
 * both from that customer's gateway queue. Events older than the set maximum age are dropped
 * before sending. Each batch arrives as one ObjectMessage whose body is a list and whose
 * PAYLOAD_TYPE property tells events from updates. The sender is destroyed and the consumer closed
 * in finally.
 */
package com.hp.opr.common.jms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventWithServerList;
import com.hp.opr.common.model.sync.AcknowledgeOperation;
import com.hp.opr.common.model.sync.EventUpdate;
import com.hp.opr.jms.api.JmsProvider;
import com.hp.opr.jms.api.JmsProviderImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;

import org.junit.jupiter.api.Test;

class JMSSenderTest {

    /**
     * Wraps an event created msAgo milliseconds before now, so its age relative to the maximum can
     * be chosen.
     */
    private static EventWithServerList created(long msAgo) {
        Event event = new Event();
        event.setTimeCreated(new Date(System.currentTimeMillis() - msAgo));
        return new EventWithServerList(event, null);
    }

    @Test
    void eventsAndUpdatesReachTheCustomersGatewayQueueAndOutdatedEventsAreDropped() throws Exception {
        JmsProvider provider = new JmsProviderImpl();
        MessageConsumer gateway = provider.createMessageConsumer(JmsProvider.DestinationType.QUEUE,
                "opr_gateway_queue_7");
        JMSSender sender = new JMSSender(7, provider, null);
        sender.init();
        // The maximum age is 60 minutes, while the second event is 2 * 3600 * 1000 ms, that is 120
        // minutes, old, so it must be dropped.
        sender.setMaxAgeMinutes(60);
        try {
            EventWithServerList fresh = created(0);
            sender.sendEvents(new ArrayList<>(List.of(fresh, created(2 * 3600 * 1000L))));
            EventUpdate ack = new AcknowledgeOperation(fresh.getId(), "admin", null);
            sender.sendOmEventUpdates(new ArrayList<>(List.of(ack)));

            // Waits up to ten seconds per message and expects the events batch before the updates
            // batch.
            ObjectMessage events = (ObjectMessage) gateway.receive(10000);
            assertEquals("EVENTS", events.getStringProperty("PAYLOAD_TYPE"));
            List<?> sent = (List<?>) events.getObject();
            // Only the fresh event is left in the batch.
            assertEquals(1, sent.size());
            assertEquals(fresh.getId(), ((EventWithServerList) sent.get(0)).getId());
            ObjectMessage updates = (ObjectMessage) gateway.receive(10000);
            assertEquals("EVENT_UPDATES", updates.getStringProperty("PAYLOAD_TYPE"));
            assertEquals(fresh.getId(), ((EventUpdate) ((List<?>) updates.getObject()).get(0)).getEventId());
        } finally {
            sender.destroy();
            gateway.close();
        }
    }
}
