package com.hp.opr.api.scripting;

/**
 * An event as a script sees it. The scripting view of a stored event (epi.EpiEventImpl)
 * implements it.
 */
public interface Event {

    /**
     * Adds an annotation with the given text and author to the event and returns it. A read-only
     * event refuses it with UnsupportedOperationException.
     */
    EventAnnotation addAnnotation(String text, String author);
}
