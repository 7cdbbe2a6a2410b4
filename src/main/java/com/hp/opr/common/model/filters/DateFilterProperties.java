package com.hp.opr.common.model.filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Simple class that contains list of all date-based event properties.
 * 
 */
public final class DateFilterProperties {
    //prevent constructor from being invoked
    private DateFilterProperties() {
    }
    
    /**
     * Unmodifiable, so any attempt to add or remove throws UnsupportedOperationException.
     */
    public static final List<String> FILTERED_EVENT_DATE_PROPERTIES =
        Collections.unmodifiableList(
            Arrays.asList(
                "timeReceived", 
                "timeCreated", 
                "timeStateChanged"));
    
    /**
     * Exact, case-sensitive match. Null and unlisted names return false.
     */
    public static boolean isAttributeDateFiltered(String attribute) {
        return FILTERED_EVENT_DATE_PROPERTIES.contains(attribute);
    }
}
