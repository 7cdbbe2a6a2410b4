/*
 * Checks how the Hibernate change listener hands stored changes to local insert and update
 * listeners and, when it has a JMS provider, to other servers' listeners. Most tests simulate an
 * insert by calling onPostInsert directly with a Note, a minimal persistent object; one uses a
 * real store that saves and updates an event. Further tests cover a listener tied to a startup
 * service whose customer stops and restarts, entities whose related objects must survive the
 * exchange, and re-init notices passed between two handlers.
 */
package com.hp.opr.common.store.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.ForwardingType;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.automation.AutomationRule;
import com.hp.opr.common.model.automation.EventForwardingAction;
import com.hp.opr.common.model.csa.CertRequestAddlInfo;
import com.hp.opr.common.model.csa.Server;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.TestStore;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.common.util.StartupServiceImpl;
import com.hp.opr.jms.api.JmsProviderImpl;

import java.nio.file.Path;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.hibernate.event.PostInsertEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StoreChangeNotificationTest {

    /**
     * cloneForSerialization returns the object itself, so the note is sent without a copy.
     */
    static class Note extends PersistentObject {
        private static final long serialVersionUID = 1L;

        @Override
        public PersistentObject cloneForSerialization() {
            return this;
        }
    }

    private static void insert(HibernateChangeListenerImpl hub, PersistentObject entity) {
        // The post-insert event carries the entity, its id and an empty state array; the other
        // arguments are left null.
        hub.onPostInsert(new PostInsertEvent(entity, entity.getId(), new Object[0], null, null));
    }

    @Test
    void changeReachesLocalListenersAndOtherServersButNotItsOwnExchanger() throws Exception {
        HibernateChangeListenerImpl hub = new HibernateChangeListenerImpl(new JmsProviderImpl());
        HibernateChangeListenerImpl other = new HibernateChangeListenerImpl(new JmsProviderImpl());
        BlockingQueue<StoreInsertEvent> atHub = new LinkedBlockingQueue<>();
        BlockingQueue<StoreInsertEvent> atOther = new LinkedBlockingQueue<>();
        hub.addInsertListener(atHub::addAll);
        other.addInsertListener(atOther::addAll);
        try {
            Note first = new Note();
            insert(hub, first);
            // The change reaches the hub's own listener marked local, and the other server's
            // listener marked not local.
            StoreInsertEvent local = atHub.poll(10, TimeUnit.SECONDS);
            assertEquals(first.getId(), local.getEntity().getId());
            assertTrue(local.isLocalEvent());
            StoreInsertEvent remote = atOther.poll(10, TimeUnit.SECONDS);
            assertEquals(first.getId(), remote.getEntity().getId());
            assertFalse(remote.isLocalEvent());

            // the hub's own message reaches its exchanger before this one, and is skipped
            Note second = new Note();
            insert(other, second);
            assertEquals(second.getId(), atHub.poll(10, TimeUnit.SECONDS).getEntity().getId());
            // The queue must be empty right away, without waiting: the hub received exactly one
            // notice for each insert.
            assertNull(atHub.poll());
        } finally {
            hub.destroy();
            other.destroy();
        }
    }

    @Test
    void aServerWhoseCustomersAllStoppedHearsOtherServersAgainOnceOneStarts() throws Exception {
        StartupServiceImpl startup = new StartupServiceImpl();
        // Only this hub is tied to the startup service, and it is the only hub here that is
        // initialised.
        HibernateChangeListenerImpl hub = new HibernateChangeListenerImpl(new JmsProviderImpl(), startup, null);
        HibernateChangeListenerImpl other = new HibernateChangeListenerImpl(new JmsProviderImpl());
        BlockingQueue<StoreInsertEvent> atHub = new LinkedBlockingQueue<>();
        hub.addInsertListener(atHub::addAll);
        hub.init();
        try {
            // Starting, stopping and restarting customer 1 leaves every customer stopped for a
            // moment, and the insert from the other server must still arrive after the restart.
            startup.start(1);
            startup.stop(1);
            startup.start(1);
            Note note = new Note();
            insert(other, note);
            assertEquals(note.getId(), atHub.poll(10, TimeUnit.SECONDS).getEntity().getId());
        } finally {
            hub.destroy();
            other.destroy();
        }
    }

    @Test
    void aForwardingActionAndCertificateDataReachListenersWithTheirForwardingAndIdentity() throws Exception {
        // With no JMS provider, changes go only to local listeners.
        HibernateChangeListenerImpl hub = new HibernateChangeListenerImpl(null);
        BlockingQueue<StoreInsertEvent> atHub = new LinkedBlockingQueue<>();
        hub.addInsertListener(atHub::addAll);
        try {
            EventForwardingAction action = new EventForwardingAction(UUID.randomUUID());
            // Before the insert, the action is added to a rule and given a target and a forwarding
            // type, and the copy that is heard must keep both.
            new AutomationRule(UUID.randomUUID()).addAction(action);
            action.setTarget(new ConnectedServer(UUID.randomUUID()));
            action.setForwardingType(ForwardingType.NOTIFY);
            Server server = new Server();
            CertRequestAddlInfo info = new CertRequestAddlInfo("granted", new Date(), "gw1");
            info.setVersion(2);
            insert(hub, action);
            insert(hub, server);
            insert(hub, info);
            // Notices arrive in insert order: the action, the server, then the certificate info,
            // whose version 2 must be kept.
            EventForwardingAction heard = (EventForwardingAction) atHub.poll(10, TimeUnit.SECONDS).getEntity();
            assertEquals(action.getTarget().getId(), heard.getTarget().getId());
            assertEquals(ForwardingType.NOTIFY, heard.getForwardingType());
            assertEquals(server.getId(), atHub.poll(10, TimeUnit.SECONDS).getEntity().getId());
            assertEquals(2, atHub.poll(10, TimeUnit.SECONDS).getEntity().getVersion());
        } finally {
            hub.destroy();
        }
    }

    @Test
    void anEventWhoseCustomAttributesChangedReachesAnotherServer(@TempDir Path dir) throws Exception {
        // This store sends its changes over JMS, so the separate listener acts as another server.
        TestStore store = new TestStore(dir, "exchanged", new JmsProviderImpl());
        HibernateChangeListenerImpl other = new HibernateChangeListenerImpl(new JmsProviderImpl());
        BlockingQueue<StoreUpdateEvent> atOther = new LinkedBlockingQueue<>();
        other.addUpdateListener(atOther::addAll);
        try {
            Event event = new Event(UUID.randomUUID(), 1L);
            event.addCustomAttribute("Owner", "dba");
            StoreSession session = store.m_builder.createSession();
            session.getEventAccess().addEvent(event);
            session.commit();
            session.close();
            session = store.m_builder.createSession();
            Event read = session.getEventAccess().getEvent(event.getId());
            // Only the custom attribute changes, and the remote copy must carry the new value
            // under the same name.
            read.addCustomAttribute("Owner", "ops");
            session.getEventAccess().updateEvent(read);
            session.commit();
            session.close();
            Event remote = (Event) atOther.poll(10, TimeUnit.SECONDS).getEntity();
            assertEquals("ops", remote.getCustomAttribute(new CaseInsensitiveString("Owner")));
        } finally {
            other.destroy();
            store.stop();
        }
    }

    @Test
    void reinitNotificationReachesTheListenersOfAnotherHandler() throws Exception {
        // The notifier is built without a provider and prepared with initNotify before it sends;
        // the receiver, built with one, is started with init.
        ReInitHandler notifier = new ReInitHandler();
        ReInitHandler receiver = new ReInitHandler(new JmsProviderImpl());
        receiver.init();
        CountDownLatch reinited = new CountDownLatch(1);
        // The latch opens when the registered callback runs, and await returns false if 10 seconds
        // pass first.
        receiver.register(reinited::countDown);
        try {
            notifier.initNotify();
            notifier.notifyReinited();
            assertTrue(reinited.await(10, TimeUnit.SECONDS));
        } finally {
            notifier.destroy();
            receiver.destroy();
        }
    }
}
