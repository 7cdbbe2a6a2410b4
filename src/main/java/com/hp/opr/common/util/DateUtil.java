package com.hp.opr.common.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A DateUtil.
 *
 */
public final class DateUtil {
    /**
     * The date format.
     */
    public static final String DATE_FORMAT = "yyyy.MM.dd";

    /**
     * @see java.text.SimpleDateFormat
     */
    private DateUtil() {
    }

    /**
     * @param datespec
     *            a string representing a date in the format specified by
     *            <code>DATE_FORMAT</code>.
     * @return the corresponding <code>Date</code> object or <code>null</code>
     *         if the date cannot be parsed from <code>datespec</code>
     */
    public static Date date(final String datespec) {
        // A fresh ParsePosition makes parse return null on failure instead of throwing. Parsing
        // starts at index 0, and text after a complete date is ignored.
        ParsePosition position = new ParsePosition(0);
        // A new instance per call, since SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        return format.parse(datespec, position);
    }

}
