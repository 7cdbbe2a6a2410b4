/*
 * String constants naming correlation levels, in a class that cannot be instantiated.
 */
package com.hp.opr.common.model.filters.blaze;

public final class Correlations {

    public static final String TOP_LEVEL = "TOP_LEVEL";

    public static final String ONLY_CAUSE = "ONLY_CAUSE";

    private Correlations() {
        // unused
    }
}
