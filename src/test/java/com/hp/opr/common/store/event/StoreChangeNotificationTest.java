package com.hp.opr.common.store.event;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.jms.api.JmsProviderImpl;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class StoreChangeNotificationTest {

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
