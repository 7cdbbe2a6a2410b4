package com.hp.opr.api.scripting;

/**
 * Severity of an event; the same constants as the model's Severity.
 */
public enum Severity {
    UNKNOWN, NORMAL, WARNING, MINOR, MAJOR, CRITICAL
}
