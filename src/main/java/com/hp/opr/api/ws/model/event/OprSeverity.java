package com.hp.opr.api.ws.model.event;

/**
 * Severity of an event; the lower-case names of the stored severities.
 */
public enum OprSeverity {
    unknown,
    normal,
    warning,
    minor,
    major,
    critical
}
