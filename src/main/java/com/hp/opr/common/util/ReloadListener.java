package com.hp.opr.common.util;

/**
 * Listener to listen for reload events.
 */
public interface ReloadListener {

    /**
     * Notify the listener that a reload is required.
     */
    void triggerReload();
}
