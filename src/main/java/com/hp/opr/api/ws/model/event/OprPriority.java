package com.hp.opr.api.ws.model.event;

/**
 * Priority of an event; the lower-case names of the stored priorities.
 */
public enum OprPriority {
    none,
    lowest,
    low,
    medium,
    high,
    highest
}
