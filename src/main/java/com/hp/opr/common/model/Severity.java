/*
 * Lists event severities, each carrying a localized label key and a byte code. The declaration
 * order used by indexToSeverity differs from the byte codes, which are single-bit values such as 8
 * for CRITICAL and 32 for MAJOR.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.util.api.i18n.MessageKey;

import java.util.Locale;

public enum Severity {

    UNKNOWN(1, CommonBundle.SEV_UNKNOWN_KEY), // 0
    NORMAL(2, CommonBundle.SEV_NORMAL_KEY), // 1
    WARNING(4, CommonBundle.SEV_WARNING_KEY), // 2
    MINOR(16, CommonBundle.SEV_MINOR_KEY), // 3
    MAJOR(32, CommonBundle.SEV_MAJOR_KEY), // 4
    CRITICAL(8, CommonBundle.SEV_CRITICAL_KEY); // 5

    private final byte m_byte;
    private final MessageKey m_key;

    private Severity(int b, MessageKey key) {
        // The int is narrowed to a byte, and all declared codes fit below 128.
        m_byte = (byte) b;
        m_key = key;
    }

    public String getLabel(Locale locale) {
        return m_key.getString(locale);
    }

    public byte toByte() {
        return m_byte;
    }

    public static String severityToString(Severity severity) {
        return severity.toString();
    }

    public static String getLabel(Severity severity, Locale locale) {
        if (severity == null) {
            throw new IllegalArgumentException("severity is null");
        }

        return severity.getLabel(locale);
    }

    public static byte severityToByte(Severity severity) {
        if (severity == null) {
            // A null severity maps to the code of UNKNOWN, which is 1.
            return UNKNOWN.toByte();
        }

        return severity.toByte();
    }

    public static Severity indexToSeverity(int index) {
        // The index is the declaration position, so 5 gives CRITICAL. Values outside 0 to 5 throw
        // ArrayIndexOutOfBoundsException.
        return Severity.values()[index];
    }

    /**
     * The string is the uppercase of the enum value. If none matches, return UNKNOWN.
     * 
     * @param s The string to convert to enum Severity
     * @return The enum Severity value, or UNKNOWN when the input string is null.
     */
    public static Severity stringToSeverity(String s) {
        Severity sev;

        try {
            if (s != null) {
                // Matching ignores case, so "major" gives MAJOR. Unmatched text is caught below
                // and also yields UNKNOWN.
                sev = Severity.valueOf(s.toUpperCase(Locale.ROOT));
            } else {
                sev = Severity.UNKNOWN;
            }
        } catch (IllegalArgumentException iae) {
            sev = Severity.UNKNOWN;
        }
        return sev;

    }
}
