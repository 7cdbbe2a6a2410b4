/*
 * Lists the contexts a filter can serve and parses their names.
 */
package com.hp.opr.common.model.filters.cfg;

import java.util.Locale;

public enum Purpose {
    HI_MAPPING,
    AUTO_ASSIGNMENT,
    EPI,
    ACTIVE_BROWSER,
    HISTORY_BROWSER,
    EVT_PROCESSING,
    STORM_SUPPRESSION,
    STREAM_CORRELATION,
    EVENT_SUPPRESSION,
    ;

    static final Purpose DEFAULT_PURPOSE = ACTIVE_BROWSER;

    /**
     * Case-insensitive: upper-cases under Locale.ROOT, and valueOf rejects unknown names.
     */
    public static Purpose fromString(String name) {
        return Purpose.valueOf(name.toUpperCase(Locale.ROOT));
    }
}
