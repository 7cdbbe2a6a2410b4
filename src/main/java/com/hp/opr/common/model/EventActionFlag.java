package com.hp.opr.common.model;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.util.api.i18n.MessageKey;
import com.hp.opr.util.api.logger.Logger;

import java.util.Locale;

/**
 * This enumeration represents the status of an event action.
 * 
 */
public enum EventActionFlag {
    AVAILABLE(CommonBundle.ACTION_AVAILABLE_KEY),
    RUNNING(CommonBundle.ACTION_RUNNING_KEY),
    SUCCEEDED(CommonBundle.ACTION_SUCCEEDED_KEY),
    FAILED(CommonBundle.ACTION_FAILED_KEY),
    NONE(CommonBundle.ACTION_NONE_KEY);

    /**
     * This is assigned in the static block, which runs only after all constants are built, so the
     * constructor must not log.
     */
    private static Logger s_logger;

    /**
     * The localized string for the value.
     */
    private final MessageKey m_key;

    static {
        s_logger = Logger.get(EventActionFlag.class);
    }

    EventActionFlag(final MessageKey key) {
        m_key = key;
    }

    /**
     * Convert a string type to a EventActionFlag enumeration object.
     * 
     * @param str
     *            string representing EventActionFlag (can be null)
     * @return EventActionFlag enumeration object
     */
    public static EventActionFlag stringToEventActionFlag(final String str) {

        // Null and empty input map to NONE without logging. Only unknown names log an error.
        if ((str == null) || (str.length() == 0)) {
            return NONE;
        }

        EventActionFlag eventActionFlag = NONE;
        try {
            // Upper-casing makes the match case-insensitive, e.g. "running" gives RUNNING.
            eventActionFlag = valueOf(str.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            s_logger.error("IllegalArgument: " + str + ", using NONE as default action.");
            eventActionFlag = NONE;
        }

        return eventActionFlag;
    }

    /**
     * Convert a EventActionFlag enumeration type to a string object.
     * 
     * @param eventActionFlag
     *            EventActionFlag enumeration object
     * @return string representing EventActionFlag
     */
    public static String eventActionFlagToString(final EventActionFlag eventActionFlag) {

        // A null flag throws NullPointerException here, unlike stringToEventActionFlag, which
        // accepts null.
        return eventActionFlag.toString();
    }

    /**
     * Returns the value of this enumeration.
     * 
     * @return value of this enumeration
     */
    public String getValue() {
        // Returns the constant name, not the localized label. This is the form
        // stringToEventActionFlag reads back.
        return name();
    }

    /**
     * Returns a localized label for this enumeration.
     * 
     * @param locale
     *            locale for the label
     * @return the localized label
     */
    public String getLabel(final Locale locale) {
        return m_key.getString(locale);
    }

    /**
     * Returns a localized label for a EventActionFlag enumeration object.
     * 
     * @param state
     *            enumeration object
     * @param locale
     *            locale for the label
     * @return the localized label
     */
    public static String getLabel(final EventActionFlag state, final Locale locale) {
        // Null is rejected with IllegalArgumentException rather than a NullPointerException from
        // the call below.
        if (state == null) {
            throw new IllegalArgumentException("state is null");
        }
        return state.getLabel(locale);
    }

}
