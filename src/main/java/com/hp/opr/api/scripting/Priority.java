package com.hp.opr.api.scripting;

/**
 * Priority of an event; the same constants as the model's Priority.
 */
public enum Priority {
    NONE, LOWEST, LOW, MEDIUM, HIGH, HIGHEST
}
