/*
 * Runs one background thread that gathers queued events into batches and hands each batch to
 * afterCollectingEvents. The thread blocks until a permit on the shared semaphore is available,
 * drains everything currently queued, delivers it, and then sleeps for the notification delay, so
 * events arriving meanwhile form the next batch. start and stop must alternate: start throws while
 * a thread exists, and stop clears it so the bundler can be started again.
 */
package com.hp.opr.common.store.event;

import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Semaphore;

/**
 * Handles the buffering and delivering of events back to the
 * delete/insert/update listeners.
 *
 */
public abstract class EventBundler<T> implements Runnable {
    private final BlockingQueue<T> m_eventQueue;
    private final Semaphore m_semaphore;
    /**
     * Delay in milliseconds, used when the caller gives no delay.
     */
    private static final long DEFAULT_NOTIFICATION_DELAY = 200;
    private final long m_notificationDelay;
    private static final Logger s_log = Logger.get(EventBundler.class);

    private Thread m_thread;

    private final Object m_syncObject = new Object();
    /**
     * Guarded by m_syncObject, so the worker thread sees a stop request made from another thread.
     */
    private boolean m_stop = false;

    protected EventBundler(BlockingQueue<T> eventQueue, Semaphore semaphore) {
        this(eventQueue, semaphore, DEFAULT_NOTIFICATION_DELAY);
    }

    protected EventBundler(BlockingQueue<T> eventQueue, Semaphore semaphore, long notificationDelay) {
        m_semaphore = semaphore;
        m_eventQueue = eventQueue;
        m_notificationDelay = notificationDelay;
    }

    public void start() {
        if (m_thread != null) {
            throw new IllegalStateException("EventBundler is already running");
        }
        synchronized (m_syncObject) {
            m_stop = false;
        }
        m_thread = new Thread(this);
        m_thread.setName("EntityChangeProviderThread");
        m_thread.start();
    }

    /**
     * Signal the notification thread to shutdown, wait for the thread to complete and
     * make it ready for a restart.
     */
    public void stop() {
        if (m_thread == null) {
            return;
        }
        synchronized (m_syncObject) {
            m_stop = true;
        }
        // The interrupt wakes the worker from acquire or sleep, so it re-checks the stop flag
        // without waiting for another permit.
        m_thread.interrupt();

        try {
            m_thread.join();
        } catch (InterruptedException e) {
            // If we caught an interrupted exception then set the appropriate flags
            Thread.currentThread().interrupt();
        }
        m_thread = null;
    }

    private boolean isStopped() {
        synchronized (m_syncObject) {
            return m_stop;
        }
    }

    @Override
    public void run() {
        while (!isStopped()) {
            try {
                List<T> events = new ArrayList<T>();
                // One permit can be followed by draining several events, so leftover permits may
                // let later passes find the queue empty; the isEmpty check skips delivery in that
                // case.
                m_semaphore.acquire();
                m_eventQueue.drainTo(events);
                if (!events.isEmpty()) {
                    afterCollectingEvents(events);
                }
                // With the default of 200 ms, events queued during this pause wait and are
                // delivered together in the next pass.
                waitAWhile();

            } catch (InterruptedException e) {
                //Thread interrupted by the stop request this will allow the acquire to wake up
                Thread.currentThread().interrupt(); // preserve interrupted status
            } catch (Throwable t) {
                // A failure inside the subclass handler is logged and the loop continues, so one
                // bad batch does not end the thread; the events in that batch are not delivered
                // again.
                s_log.error(t,
                        "Notification handler threw an exception while trying to deliver a notification.");
            }
        }
    }

    private void waitAWhile() {
        try {
            Thread.sleep(m_notificationDelay);
        } catch (InterruptedException e1) {
            Thread.currentThread().interrupt();
        }
    }

    protected abstract void afterCollectingEvents(List<T> events);

}
