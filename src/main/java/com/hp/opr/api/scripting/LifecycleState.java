package com.hp.opr.api.scripting;

/**
 * Lifecycle state of an event; the same constants as the model's LifecycleState.
 */
public enum LifecycleState {
    OPEN, IN_PROGRESS, RESOLVED, CLOSED
}
