package com.hp.opr.common.util;

/**
 * This class will provide utility to transform various Date and Time
 * formattings.
 *
 */
public class DateFormatUtil {
    /**
     * This method converts the Flex format of a SimpleDateFormat string into the
     * Java format.
     *
     * Example: "YYYY-MM-DD AA HH:NN:SS.QQQ" will be converted to
     * "yyyy-MM-dd aa kk:mm:ss.SSS".
     *
     * @param flexFormat
     *            the date format string delivered from Flex
     * @return the converted Java format of the date format string
     */
    public static String convertFlexToJavaFormat(final String flexFormat) {
        String javaFormat = flexFormat;
        javaFormat = javaFormat.replaceAll("Y", "y");
        javaFormat = javaFormat.replaceAll("D", "d");
        javaFormat = javaFormat.replaceAll("A", "a");
        // Order matters: H must become k before J is turned into H, or the new H would also end up
        // as k.
        javaFormat = javaFormat.replaceAll("H", "k");
        javaFormat = javaFormat.replaceAll("J", "H");
        javaFormat = javaFormat.replaceAll("L", "h");
        javaFormat = javaFormat.replaceAll("N", "m");
        // Likewise S must become s before Q becomes S, or the millisecond letters would end up as
        // seconds.
        javaFormat = javaFormat.replaceAll("S", "s");
        javaFormat = javaFormat.replaceAll("Q", "S");
        return javaFormat;
    }
}
