package com.hp.opr.api.scripting;

/**
 * An annotation of an event, as returned to a script by Event.addAnnotation.
 */
public interface EventAnnotation {
}
