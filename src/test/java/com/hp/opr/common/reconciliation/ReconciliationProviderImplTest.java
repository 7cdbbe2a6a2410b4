/*
 * Checks that reconciliation changes posted by one provider reach, over JMS, only the handler that
 * a second provider registered for the same customer id. Each provider has its own JMS provider,
 * is started with init before use and is stopped with destroy afterwards.
 */
package com.hp.opr.common.reconciliation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hp.opr.jms.api.JmsProviderImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ReconciliationProviderImplTest {

    @Test
    void changeReachesTheHandlerOfItsCustomerOverJms() throws Exception {
        ReconciliationProviderImpl sender = new ReconciliationProviderImpl(new JmsProviderImpl());
        ReconciliationProviderImpl receiver = new ReconciliationProviderImpl(new JmsProviderImpl());
        sender.init();
        receiver.init();
        BlockingQueue<Collection<ReconciliationChange>> forTwo = new LinkedBlockingQueue<>();
        BlockingQueue<Collection<ReconciliationChange>> forThree = new LinkedBlockingQueue<>();
        receiver.register(2, (customerId, changes) -> forTwo.add(changes));
        receiver.register(3, (customerId, changes) -> forThree.add(changes));
        try {
            // A list for customer 2 and an insertion-ordered set for customer 3 are both accepted
            // as the collection of changes.
            sender.postChanges(2, new ArrayList<>(List.of(sender.newChange("old2", "new2", "host"))));
            sender.postChanges(3, new LinkedHashSet<>(List.of(sender.newChange("old3", "new3", "host"))));

            ReconciliationChange change = forTwo.poll(10, TimeUnit.SECONDS).iterator().next();
            assertEquals("old2", change.getOldId());
            assertEquals("new2", change.getNewId());
            assertEquals("host", change.getNewType());
            assertEquals("new3", forThree.poll(10, TimeUnit.SECONDS).iterator().next().getNewId());
            // Each queue has already given up its single batch, so both must now be empty: no
            // change reached the other customer's handler or arrived twice.
            assertNull(forTwo.poll());
            assertNull(forThree.poll());
        } finally {
            sender.destroy();
            receiver.destroy();
        }
    }
}
