package com.hp.opr.common.cli;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;

/**
 * Command line interface utility.
 * 
 */
public final class CliUtil {

    private static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("UTC");
    public static final int ERROR = -1;
    /**
     * Shared by all callers; read and written only under the class lock.
     */
    private static TimeZone s_tz = TimeZone.getDefault();

    public static synchronized void setTimeZone(TimeZone tz) {
        s_tz = tz;
    }

    public static synchronized TimeZone getTimeZone() {
        return s_tz;
    }

    /**
     * Private constructor.
     */
    private CliUtil() {
    }

    /**
     * Formats a message with given parameters.
     * 
     * @param message a message with params to format string.
     * @param params list of params in the message.
     * @return string formated message.
     */
    public static String format(final String message, final Object... params) {
        MessageFormat formatter = new MessageFormat(message);
        return formatter.format(params);
    }

    /**
     * Formats a message with given date params.
     * 
     * @param message a message with params to format string.
     * @param dateArgs list of date params in the message.
     * @return string formated message.
     */
    public static String format(final String message, final Date... dateArgs) {
        // The copy gives a mutable list that transform fills in place, replacing each Date with
        // its string; the wildcard type lets it hold strings afterwards.
        List<?> dates = new ArrayList<Date>(Arrays.asList(dateArgs));
        CollectionUtils.transform(dates, new Transformer() {

            public Object transform(Object date) {
                // A new formatter per element, because SimpleDateFormat keeps state. It uses the
                // JVM default zone and the same pattern that getDate parses.
                SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
                return dateFormater.format(date);
            }
        });
        // All elements are strings now, so this array is passed as the whole argument array of the
        // Object overload, not as one element.
        return format(message, (Object[]) dates.toArray(new String[dateArgs.length]));
    }

    /**
     * Formats the given date.
     * 
     * @param date
     *            a date which need to format.
     * @return string formated date.
     */
    public static String formatDate(final Date date) {
        return formatDate(date, UTC_TIME_ZONE.equals(getTimeZone()));
    }

    
    /**
     * Formats the given date.
     * 
     * @param date
     *            a date which need to format.
     * @param utc
     *            defines whether date should be written in UTC.
     * @return string formated date.
     */
    public static String formatDate(final Date date, final boolean utc) {
        // Short date; the LONG time style includes the zone name, so UTC output is marked. Without
        // utc the JVM default zone is used, not the zone from setTimeZone.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, utc ? DateFormat.LONG : DateFormat.MEDIUM);
        if (utc) {
            format.setTimeZone(UTC_TIME_ZONE);
        }
        return format.format(date);
    }

    /**
     * Converts a string based on pattern "xDxHxMxS" to a long (miliseconds diff).
     * 
     * @param olderThanString
     *            Input String
     * @return Difference in miliseconds or null if the String does not match the pattern!
     */
    public static Long convertToMsecDiff(String olderThanString) {
        // Only upper case D, H, M and S end a number, and other characters are skipped. Digits
        // with no unit after them are dropped, a unit with no digits before it is ignored, and a
        // repeated unit keeps its last value. Because a unit resets the number to 0, not -1, "1DH"
        // sets hours to 0. Example: "1D2H" gives 86400000 + 7200000 = 93600000.
        Long diff = null;
        int days = -1, hours = -1, minutes = -1, seconds = -1, currentNumber = -1;

        if (StringUtils.isNotEmpty(olderThanString)) {
            for (char ch : olderThanString.toCharArray()) {
                String character = new String(new char[] { ch });

                if (character.matches("^[0-9]")) {
                    if (currentNumber == -1) {
                        currentNumber = 0;
                    }
                    currentNumber = currentNumber * 10 + Integer.parseInt(character);
                } else if (character.equals("D") && currentNumber != -1) {
                    days = currentNumber;
                    currentNumber = 0;
                } else if (character.equals("H") && currentNumber != -1) {
                    hours = currentNumber;
                    currentNumber = 0;
                } else if (character.equals("M") && currentNumber != -1) {
                    minutes = currentNumber;
                    currentNumber = 0;
                } else if (character.equals("S") && currentNumber != -1) {
                    seconds = currentNumber;
                    currentNumber = 0;
                }
            }
        }

        // Null, empty or unit-free input returns null, not zero.
        if (days != -1 || hours != -1 || minutes != -1 || seconds != -1) {
            diff = 0L;
            if (days != -1) {
                diff += 24 * 60 * 60 * 1000L * days;
            }
            if (hours != -1) {
                diff += 60 * 60 * 1000L * hours;
            }
            if (minutes != -1) {
                diff += 60 * 1000L * minutes;
            }
            if (seconds != -1) {
                diff += 1000L * seconds;
            }
        }

        return diff;
    }

    /**
     * Parses timestamp, optionally in UTC.
     * 
     * @param datespec
     *            date and time specification in format yyyy.MM.dd-HH:mm:ss
     * @param useUtc
     *            flag if a datespec is in UTC.
     * @return date from timespec
     * @throws ParseException
     *             if datespec has not correct format.
     */
    public static Date getDate(final String datespec, boolean useUtc)
            throws ParseException {

        String datetime = datespec;
        // Must not be null. Only a date (10 characters), a date with hour (13) or one with minutes
        // (16) is padded with zero fields; any other length is parsed as given.
        int length = datespec.length();
        if (length < 19) {
            if (length == 10) {
                datetime = datespec + "-00:00:00";
            } else if (length == 13) {
                datetime = datespec + ":00:00";
            } else if (length == 16) {
                datetime = datespec + ":00";
            }
        }

        ParsePosition position = new ParsePosition(0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
        if (useUtc) {
            format.setTimeZone(UTC_TIME_ZONE);
        }
        // Strict parsing rejects out of range fields such as month 13 instead of rolling them
        // over, and text after the date is refused too.
        format.setLenient(false);
        Date date = format.parse(datetime, position);
        if (position.getErrorIndex() != -1 || position.getIndex() != datetime.length()) {
            // This is the commons-cli ParseException, so callers handle bad dates together with
            // option parsing errors.
            throw new ParseException("Illegal date " + datetime);
        }
        return date;
    }

    /**
     * Prints help screen for commandline parameters.
     * 
     * @param syntax showing the command line parameters syntax.
     * @param options command line options.
     */
    public static void printHelp(final String syntax, final Options options) {
        HelpFormatter formatter = new HelpFormatter();
        formatter.setNewLine("\n");
        formatter.setLeftPadding(0);
        // No indentation and width 79 keep each line under 80 columns.
        formatter.setWidth(79);
        formatter.printHelp(syntax, options);
    }

    /**
     * Prints help screen for commandline parameters.
     * 
     * @param syntax1 showing the command line parameters syntax.
     * @param syntax2 showing the command line parameters syntax.
     * @param options command line options.
     */
    public static void printHelp(final String syntax1, final String syntax2, final Options options) {
        HelpFormatter formatter = new HelpFormatter();
        formatter.setNewLine("\n");
        // Indented by 2 and narrowed to 74 columns; the footer is empty.
        formatter.setLeftPadding(2);
        formatter.setWidth(74);
        formatter.printHelp(syntax1, syntax2, options, "");
    }

    /**
     * Prints usage screen for command line parameters.
     * 
     * @param application to print the options for
     * @param options command line options.
     */
    public static void printUsage(final String application, final Options options) {
        HelpFormatter formatter = new HelpFormatter();
        // Wraps System.out and is flushed, not closed, because closing would close System.out.
        PrintWriter pw = new PrintWriter(System.out);
        formatter.setNewLine("\n");
        formatter.setLeftPadding(0);
        formatter.setWidth(79);
        formatter.printUsage(pw, 79, application, options);
        pw.flush();
    }

}
