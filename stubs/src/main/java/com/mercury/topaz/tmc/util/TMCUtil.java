// Stand-in for the hosting platform's deployment utility: whether the host serves many customers
// (multi-tenant), set with the system property tmc.mms=true.
package com.mercury.topaz.tmc.util;

public final class TMCUtil {

    private TMCUtil() {
    }

    public static boolean isMMS() {
        return Boolean.getBoolean("tmc.mms");
    }
}
