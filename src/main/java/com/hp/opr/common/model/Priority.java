package com.hp.opr.common.model;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.util.api.i18n.MessageKey;
import com.hp.opr.util.api.logger.Logger;

import java.util.Locale;

public enum Priority {

    /**
     * The trailing numbers are the ordinals; reordering constants changes them.
     */
    NONE(CommonBundle.PRIO_NONE_KEY), // 0
    LOWEST(CommonBundle.PRIO_LOWEST_KEY), // 1
    LOW(CommonBundle.PRIO_LOW_KEY), // 2
    MEDIUM(CommonBundle.PRIO_MEDIUM_KEY), // 3
    HIGH(CommonBundle.PRIO_HIGH_KEY), // 4
    HIGHEST(CommonBundle.PRIO_HIGHEST_KEY); // 5

    private final MessageKey m_key;
    private static final Logger s_log = Logger.get(Priority.class);

    private Priority(MessageKey key) {
        m_key = key;
    }

    /**
     * Converts string representation to enum value.
     * 
     * @param s String to covert
     * @return Priority enum value corresponding to string
     */
    public static Priority stringToPriority(String s) {

        Priority prio;
        try {
            // Matches constant names case-insensitively; s must not be null. Any other string logs
            // a warning and gives NONE.
            prio = valueOf(s.toUpperCase(Locale.ROOT));
        } catch (java.lang.IllegalArgumentException iae) {
            s_log.warn(iae, "String description for Priority '", s,
                    "' does not match an existing enumeration value. Returning Priority.NONE");
            prio = Priority.NONE;
        }
        return prio;

    }

    /**
     * Converts enum value to string representation.
     * 
     * @param prio Priority value to be transformed
     * @return string representation of Priority value
     */
    public static String priorityToString(Priority prio) {

        // Gives the constant name, e.g. "HIGH"; prio must not be null.
        return prio.toString();
    }

    public String getValue() {
        return this.name();
    }

    public String getLabel(Locale locale) {
        return m_key.getString(locale);
    }

    public static String getLabel(Priority prio, Locale locale) {
        if (prio == null) {
            throw new IllegalArgumentException("priority is null");
        }

        return prio.getLabel(locale);
    }
}
