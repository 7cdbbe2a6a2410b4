/*
 * Runs event synchronization steps against a temporary store. It saves two events forwarded to one
 * connected server, a sync buffer and a load-balance lock. It then applies severity, custom
 * attribute, annotation and acknowledge updates as if they came from a sender, and switches the
 * forwarding from an old node name and address to new ones. The assertions read back the events,
 * forwarding records, buffer and lock. They also check that the connected-server cache finds the
 * renamed server through a switched forwarding record.
 */
package com.hp.opr.common.model.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.jms.NewEventObject;
import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.EventWithServerList;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.NodeInfo;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.TestStore;
import com.hp.opr.common.store.event.StoreUpdateEvent;
import com.hp.opr.common.sync.ConnectedServerCacheManager;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.common.sync.ForwardingInfoHashSet;
import com.hp.opr.common.sync.switchFwInfo.EventForwardingInfoSwitch;
import com.hp.opr.common.util.CaseInsensitiveString;

import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class EventSyncTest {

    private static ForwardingInfo forwarding(UUID eventId, String dnsName, String ipAddress) {
        ForwardingInfo info = new ForwardingInfo(eventId);
        info.setDnsName(dnsName);
        info.setIpAddress(ipAddress);
        info.setState(ForwardingState.FORWARDED);
        return info;
    }

    private static NodeInfo node(String dnsName, String ipAddress) {
        NodeInfo node = new NodeInfo();
        node.setDnsName(dnsName);
        node.setIpAddress(ipAddress);
        return node;
    }

    /**
     * Adds the event and a forwarding record that points at the given server under the old DNS
     * name and address, both in the caller's session. Nothing is committed here, so the caller
     * must commit.
     */
    private static Event storeEvent(StoreSession session, UUID serverId) {
        Event event = new Event(UUID.randomUUID(), 1L);
        event.setTitle("link down");
        event.setSeverity(Severity.CRITICAL);
        event.setState(LifecycleState.OPEN);
        event.setTimeReceived(new Date());
        session.getEventAccess().addEvent(event);
        ForwardingInfo info = forwarding(event.getId(), "old.example.com", "192.0.2.1");
        info.setConnectedServerId(serverId);
        session.getEventAccess().addForwardingInfo(info);
        return event;
    }

    @Test
    @Timeout(60)
    void updatesAppliedToStoredEventsAndTheForwardingOfARenamedServerSwitched(@TempDir Path dir) throws Exception {
        TestStore store = new TestStore(dir, "eventsync");
        BlockingQueue<StoreUpdateEvent> updates = new LinkedBlockingQueue<>();
        store.m_changes.addUpdateListener(updates::addAll);
        EventHierarchyUtil hierarchy = new EventHierarchyUtil();
        hierarchy.init();
        // The cache is built before the peer server is saved, so the wait loop at the end depends
        // on the cache learning of that save through the change listener.
        ConnectedServerCacheManager servers = new ConnectedServerCacheManager(store.m_builder, store.m_changes);
        try {
            ConnectedServer peer = new ConnectedServer(UUID.randomUUID());
            peer.setName("peer");
            peer.setDnsName("old.example.com");
            StoreSession session = store.m_builder.createSession();
            Event first = storeEvent(session, peer.getId());
            UUID second = storeEvent(session, peer.getId()).getId();
            // The buffer's sync object lists only the first event's target, under the old name and
            // address that the switch must later rewrite.
            ForwardingInfoCollection targets = new ForwardingInfoHashSet(List.of(forwarding(first.getId(), "old.example.com", "192.0.2.1")));
            EventSyncBuffer buffer = new EventSyncBuffer();
            buffer.setIdentifier("old.example.com");
            buffer.setSeqNumber(1);
            buffer.setTimeCreated(new Date());
            buffer.setDnsName("old.example.com");
            buffer.setIpAddress("192.0.2.1");
            buffer.setOmSyncObject(new NewEventObject(new EventWithServerList(first, targets), targets));
            session.getEventSyncBufferAccess().saveInstance(buffer);
            EventSyncLoadBalanceLock lock = new EventSyncLoadBalanceLock(UUID.randomUUID());
            lock.setTargetServerIdentifier("old.example.com");
            lock.setEventSyncProcessor("gateway-1");
            lock.setTimeLastUpdated(new Date());
            session.getEventSyncLoadBalanceLockAccess().storeOrUpdateLock(lock);
            session.commit();
            session.close();

            // The updates appear to come from a server under another name. The first update notice
            // must report exactly this set as the servers already synchronized.
            ForwardingInfoCollection sender = new ForwardingInfoHashSet(List.of(forwarding(first.getId(), "peer.example.com", null)));
            Map<CaseInsensitiveString, String> cas = new HashMap<>(Map.of(new CaseInsensitiveString("Owner"), "dba"));
            // Each update runs in its own committed session, and the server list kept for the
            // thread is removed after each one.
            for (EventUpdate update : List.of(new SeverityChangeOperation(first.getId(), Severity.MAJOR, sender),
                    new CaUpdateOperation(first.getId(), cas, sender),
                    new AnnoAddOperation(new Annotation(UUID.randomUUID(), new Date(), "admin", "seen", new EventReference(first.getId())), sender),
                    new AcknowledgeOperation(List.of(UUID.randomUUID(), first.getId(), second), "admin", sender))) {
                session = store.m_builder.createSession();
                update.updateDB(session.getEventAccess(), hierarchy);
                session.commit();
                session.close();
                update.removeServerListFromThreadLocal();
            }
            StoreUpdateEvent reported = updates.poll(10, TimeUnit.SECONDS);
            assertEquals(first.getId(), reported.getEntity().getId());
            assertEquals(sender, reported.getAlreadySynchronizedServers());

            // Before the peer is saved, the cache does not know it by name.
            assertNull(servers.getServerByName(1, "peer"));
            session = store.m_builder.createSession();
            session.getConnectedServerAccess().saveServer(peer);
            session.commit();
            session.close();
            // renamed while the connected server keeps the old name, then only readdressed
            for (EventForwardingInfoSwitch change : List.of(new EventForwardingInfoSwitch(node("old.example.com", "192.0.2.1"), node("new.example.com", "192.0.2.1")),
                    new EventForwardingInfoSwitch(node("new.example.com", "192.0.2.1"), node("new.example.com", "192.0.2.2")))) {
                // Each switch first rewrites the stored forwarding records and then the queued
                // sync buffers, using sessions from the builder.
                change.updateForwardingInfo(store.m_builder);
                change.updateForwardSyncBuffer(store.m_builder);
            }

            session = store.m_builder.createSession();
            EventAccess access = session.getEventAccess();
            Event read = access.getEvent(first.getId());
            // After the four updates the event must be MAJOR, its custom attribute must be found
            // under a lower-case key since keys ignore case, it must have one annotation, and both
            // events must be CLOSED.
            assertEquals(Severity.MAJOR, read.getSeverity());
            assertEquals("dba", read.getCustomAttribute(new CaseInsensitiveString("owner")));
            assertEquals("seen", access.getAnnotations(first.getId()).get(0).getText());
            assertEquals(LifecycleState.CLOSED, read.getState());
            assertEquals(LifecycleState.CLOSED, access.getEvent(second).getState());
            // No update touched the second event's record, so its new name and address come only
            // from the two switches: first the DNS name, then the IP address.
            ForwardingInfo switched = access.getForwardingInfos(second).iterator().next();
            assertEquals("new.example.com", switched.getDnsName());
            assertEquals("192.0.2.2", switched.getIpAddress());
            // The lock saved for the old target is still found under its processor, with the same
            // id.
            assertEquals(lock.getId(), session.getEventSyncLoadBalanceLockAccess().getByEventSyncProcessor("gateway-1").get(0).getId());
            EventSyncBuffer switchedBuffer = session.getEventSyncBufferAccess().getFromSequenceNumber(0, 10).get(0);
            session.close();
            assertEquals("new.example.com", switchedBuffer.getDnsName());
            assertEquals("192.0.2.2", switchedBuffer.getOmSyncObject().getTargetServerList().iterator().next().getIpAddress());
            // Waits up to 10 seconds, checking every 20 ms, for the cache to learn of the saved
            // server under its old DNS name.
            long end = System.currentTimeMillis() + 10000;
            while (servers.getServerByDnsName(1, "old.example.com") == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // The switched record carries the new name and address while the saved server keeps
            // the old DNS name, yet the lookup must still return the peer. The record also holds
            // the peer's id, set when it was stored.
            assertEquals("peer", servers.getServer(1, switched).getName());
        } finally {
            servers.destroy();
            store.stop();
        }
    }
}
