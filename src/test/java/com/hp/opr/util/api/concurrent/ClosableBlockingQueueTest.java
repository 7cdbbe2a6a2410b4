/*
 * Checks that closing a ClosableBlockingQueue wakes a taker blocked on an empty queue and a putter
 * blocked on a full one, each with QueueClosedException. Items already queued can still be taken
 * once. blocked starts each call on its own thread and polls until that thread is WAITING, so
 * close happens only after both callers are parked.
 */
package com.hp.opr.util.api.concurrent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class ClosableBlockingQueueTest {

    /** Runs the call in a thread and returns once the thread waits inside it. */
    private static FutureTask<Object> blocked(Callable<Object> call) throws InterruptedException {
        FutureTask<Object> task = new FutureTask<>(call);
        Thread thread = new Thread(task);
        thread.start();
        // Polls every 5 ms with no limit of its own; the test's 10-second Timeout bounds the wait.
        while (thread.getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        return task;
    }

    @Test
    @Timeout(10)
    void closeWakesBlockedCallersAndLeavesQueuedItemsToTake() throws Exception {
        ClosableBlockingQueue<String> empty = new ClosableBlockingQueue<>(1);
        FutureTask<Object> taker = blocked(empty::take);
        ClosableBlockingQueue<String> full = new ClosableBlockingQueue<>(1);
        // Capacity 1 with "a" already in it makes the next put block.
        full.put("a");
        FutureTask<Object> putter = blocked(() -> { full.put("b"); return null; });

        empty.close();
        full.close();

        assertInstanceOf(QueueClosedException.class, assertThrows(ExecutionException.class, taker::get).getCause());
        assertInstanceOf(QueueClosedException.class, assertThrows(ExecutionException.class, putter::get).getCause());
        // After close the queued "a" is still handed out; once the queue is empty take throws, and
        // put throws regardless.
        assertEquals("a", full.take());
        assertThrows(QueueClosedException.class, full::take);
        assertThrows(QueueClosedException.class, () -> full.put("c"));
    }
}
