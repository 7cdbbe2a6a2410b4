package com.hp.opr.common.epi;

/**
 * Holds property key names only, not their values; this class cannot be instantiated.
 */
public final class Constants {

    public static final String EPI_SERVER_TIMEOUT = "opr.epi.timeout";
    public static final String EPI_INIT_DESTROY_MAX_EXEC_TIME_MSEC = "opr.epi.maxInitDestroyExecTime";

    /**
     * Property key for the initdestroy max time
     */
    public static final String CTXM_INIT_DESTROY_MAX_EXEC_TIME_MSEC = "opr.ctxm.maxInitDestroyExecTime";

    // private constructor, this class cannot be instantiated
    private Constants() {
    }
}
