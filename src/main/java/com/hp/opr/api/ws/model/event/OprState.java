package com.hp.opr.api.ws.model.event;

/**
 * Lifecycle state of an event; the lower-case names of the stored states.
 */
public enum OprState {
    open,
    in_progress,
    resolved,
    closed
}
