package com.hp.opr.common.model;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.util.api.i18n.MessageKey;

import java.util.Locale;

/**
 * Each state carries a message key for its localized label.
 */
public enum LifecycleState {
    OPEN(CommonBundle.STATE_OPEN_KEY),
    IN_PROGRESS(CommonBundle.STATE_IN_PROGRESS_KEY),
    RESOLVED(CommonBundle.STATE_RESOLVED_KEY),
    CLOSED(CommonBundle.STATE_CLOSED_KEY);

    private final MessageKey m_key;

    private LifecycleState(MessageKey key) {
        m_key = key;
    }

    public static LifecycleState stringToLifecycleState(String s) {
        // Upper-cases first, so "open" parses as OPEN. An unknown name throws
        // IllegalArgumentException, and null throws NullPointerException.
        return LifecycleState.valueOf(s.toUpperCase(Locale.ROOT));
    }

    public static String lifecycleStateToString(LifecycleState lifecycleState) {
        // Gives the constant name, the same as getValue. A null state throws NullPointerException.
        return lifecycleState.toString();
    }

    /**
     * Constant name of this LifecycleState.
     * 
     * @return the enum constant name.
     */
    public String getValue() {
        return name();
    }
    /**
     * Human-readable label for this LifecycleState in the locale in which it should be displayed.
     * 
     * @param locale used to localize the message
     * @return human-readable label.
     */
    public String getLabel(Locale locale) {
        return m_key.getString(locale);
    }

    /**
     * Human-readable label for this LifecycleState in the locale in which it should be displayed.
     * 
     * @param state {@link LifecycleState} object whose label need to be fetched
     * @param locale used to localize the message
     * @return human-readable label.
     */
    
    public static String getLabel(LifecycleState state, Locale locale) {
        // Fails with a clear message instead of a NullPointerException.
        if (state == null) {
            throw new IllegalArgumentException("state is null");
        }
        return state.getLabel(locale);
    }

    public static LifecycleState[] allOpenValues() {
        // A new array on each call, so callers may change it. CLOSED is the only state left out.
        LifecycleState[] lcs = { OPEN, IN_PROGRESS, RESOLVED };
        return lcs;
    }
}
