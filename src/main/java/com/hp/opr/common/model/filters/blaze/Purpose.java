/*
 * String constants naming purposes; each value equals its constant's name, and the private
 * constructor keeps the class from being instantiated.
 */
package com.hp.opr.common.model.filters.blaze;

public final class Purpose {

    public static final String HI_MAPPING = "HI_MAPPING";

    public static final String AUTO_ASSIGNMENT = "AUTO_ASSIGNMENT";

    public static final String EPI = "EPI";

    public static final String ACTIVE_BROWSER = "ACTIVE_BROWSER";

    public static final String HISTORY_BROWSER = "HISTORY_BROWSER";

    public static final String EVT_PROCESSING = "EVT_PROCESSING";

    private Purpose() {
        // unused
    }
}
