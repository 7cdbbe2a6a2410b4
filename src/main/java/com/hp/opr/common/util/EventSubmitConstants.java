package com.hp.opr.common.util;

/**
 * Constants used for event submission.
 *
 */
public final class EventSubmitConstants {
    /**
     * The internal category of event.
     */
    public static final String EVENT_CATEGORY_BSM_INTERNAL = "Internal";

    /**
     * Private Constructor.
     */
    private EventSubmitConstants() {

    }
}
