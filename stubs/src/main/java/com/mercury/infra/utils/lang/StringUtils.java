// Stand-in for the hosting platform's string helpers.
package com.mercury.infra.utils.lang;

public final class StringUtils {

    private StringUtils() {
    }

    /** text with every occurrence of search replaced by replacement. */
    public static String replace(String text, String search, String replacement) {
        return org.apache.commons.lang3.StringUtils.replace(text, search, replacement);
    }
}
