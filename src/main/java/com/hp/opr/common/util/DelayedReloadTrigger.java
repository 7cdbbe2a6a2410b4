package com.hp.opr.common.util;

/**
 * Responsible for triggering reload after the caller-defined period of time.
 * Multiple reload requests that may occur within the delay period are reflected
 * by reloading only once. Reload process could be explicitly stopped by calling
 * <code>stop()</code> method.
 *
 */
public final class DelayedReloadTrigger {
    /**
     * Delay before triggering another reload.
     */
    private final long m_reloadDelayTime;

    /**
     * Reloader to callback.
     */
    private final ReloadListener m_reloader;

    /**
     * Reload trigger task thread.
     */
    private final Thread m_reloadTriggerTask;

    /**
     * Flag indicating that the trigger has been stopped and reloader should not
     * be triggered any more.
     */
    private boolean m_stop = false;

    /**
     * Flag indicating that new reload request has occurred and reload should be
     * triggered.
     */
    private boolean m_reload = false;

    /**
     * @param reloadDelayTime
     *            period of time in which multiple reload requests will be
     *            reflected by single reload. If a period of time longer than
     *            this delay occurs without any reload requests, then reload
     *            will normally occur and requests in later period of time will
     *            trigger more reloads.
     * @param reloader
     *            callback invoked on reload
     */
    public DelayedReloadTrigger(final long reloadDelayTime, final ReloadListener reloader) {
        // The delay must be positive, because wait(0) waits forever and a zero delay would never
        // fire a reload.
        if (reloadDelayTime <= 0) {
            throw new IllegalArgumentException(
                    "Reload delay should be greater than 0. Supplied reload delay is: " + reloadDelayTime);
        }
        m_reloadDelayTime = reloadDelayTime;
        m_reloader = reloader;
        // The thread starts in the constructor and runs until stop() is called.
        m_reloadTriggerTask = new Thread(new ReloadTriggerTask());
        m_reloadTriggerTask.start();
    }

    /**
     * A task notifying reloader that new config has been saved, but no more
     * often than determined by re-load delay period.
     */
    private final class ReloadTriggerTask implements Runnable {
        /**
         * Waits for reload requests and triggers a reload once no further
         * request has arrived within the delay period, until stopped.
         */
        @Override
        public void run() {

            // The whole loop holds the monitor. wait() releases it, which lets reload() and
            // notifyStop() get in.
            synchronized (DelayedReloadTrigger.this) {
                try {
                    while (!m_stop) {
                        // The wait is skipped when a request arrived before this thread took the
                        // lock. The re-check below also absorbs spurious wakeups.
                        if (!m_reload) {
                            DelayedReloadTrigger.this.wait();
                        }

                        if (m_reload) {
                            // Debounce: clear the flag and wait one delay. Any reload() during the
                            // wait sets the flag again and restarts the wait. Example: delay 1000
                            // ms with requests at 0, 500 and 900 gives one reload near 1900.
                            while (!m_stop && m_reload) {
                                m_reload = false;
                                DelayedReloadTrigger.this.wait(m_reloadDelayTime);
                            }

                            // A stop during the quiet period drops the pending reload.
                            if (!m_stop) {
                                // This runs with the monitor held, so reload() and stop() callers
                                // block until the callback returns.
                                m_reloader.triggerReload();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                }
            }

        }
    }

    /**
     * Notify reload thread to stop execution.
     */
    private synchronized void notifyStop() {
        m_stop = true;

        notifyAll();
    }

    /**
     * Stops trigger thread.
     */
    public void stop() {
        // The stop flag is set and waiters are woken first, or join() would wait on a thread still
        // blocked in wait().
        notifyStop();

        try {
            m_reloadTriggerTask.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Triggers reload after reloadDelayTime parameter.
     */
    public synchronized void reload() {
        m_reload = true;

        notifyAll();
    }
}
