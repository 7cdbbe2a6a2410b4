package com.hp.opr.api.scripting;

/**
 * Status of an event action; the same constants as the model's EventActionFlag.
 */
public enum EventActionFlag {
    AVAILABLE, RUNNING, SUCCEEDED, FAILED, NONE
}
