package com.hp.opr.common.store.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.jms.api.JmsProviderImpl;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.hibernate.event.PostInsertEvent;
import org.junit.jupiter.api.Test;

class StoreChangeNotificationTest {

    static class Note extends PersistentObject {
        private static final long serialVersionUID = 1L;

        @Override
        public PersistentObject cloneForSerialization() {
            return this;
        }
    }

    private static void insert(HibernateChangeListenerImpl hub, Note note) {
        hub.onPostInsert(new PostInsertEvent(note, note.getId(), new Object[0], null, null));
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
            assertNull(atHub.poll());
        } finally {
            hub.destroy();
            other.destroy();
        }
    }

    @Test
    void reinitNotificationReachesTheListenersOfAnotherHandler() throws Exception {
        ReInitHandler notifier = new ReInitHandler();
        ReInitHandler receiver = new ReInitHandler(new JmsProviderImpl());
        receiver.init();
        CountDownLatch reinited = new CountDownLatch(1);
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
