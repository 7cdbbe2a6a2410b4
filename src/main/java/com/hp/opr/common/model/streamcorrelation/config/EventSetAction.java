package com.hp.opr.common.model.streamcorrelation.config;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.util.api.i18n.MessageKey;
import com.hp.opr.util.api.logger.Logger;

import java.util.Locale;

/**
 * Enum of event set actions (close, etc.).
 *
 */
public enum EventSetAction
{
    /**
     * The constant names are the strings stringToPriority accepts and getValue returns, so
     * renaming one changes both.
     */
    RELEASE_ALL(CommonBundle.ESA_RELEASE_ALL_KEY),
    CLOSE_ALL(CommonBundle.ESA_CLOSE_ALL_KEY),
    CLOSE_ALL_BUT_LAST(CommonBundle.CLOSE_ALL_BUT_LAST_KEY);

    private final MessageKey m_key;
    private final static Logger s_log = Logger.get(EventSetAction.class);

    EventSetAction(MessageKey theLabelKey) {
        m_key = theLabelKey;
    }
    
    /**
     * Converts a given String containing a potential string value
     * for a definitive EventSetAction into a corresponding enumeration value.
     * if the given string does not correspond to a viable value, 
     * the default EventSetAction.RELEASE_ALL will be returned
     * It ignores the case of the String value, as it matches to the enum's native string representation
     * @param eventSetActionDescription the string to be converted into an EventSetAction enumeration value.
     * @return The EventSetAction enumeration equivalent to the given String input value, RELEASE_ALL by default
     */
    public static EventSetAction stringToPriority(String eventSetActionDescription){
        EventSetAction eventSetAction;
    	try{
            // Matching ignores case, so "close_all" gives CLOSE_ALL. Only unknown names fall back
            // to RELEASE_ALL; a null argument throws NullPointerException from toUpperCase, which
            // is not caught.
            eventSetAction = Enum.valueOf(EventSetAction.class, eventSetActionDescription.toUpperCase(Locale.ROOT));
    	}
    	catch (IllegalArgumentException iae) {
            s_log.warn(iae, "String description for EventSetAction '", eventSetActionDescription, "' does not match an existing enumeration value. "
                + "Returning EventSetAction.RELEASE_ALL");
    		eventSetAction = EventSetAction.RELEASE_ALL;
    	}
        return eventSetAction;
    }
    
    /**
     * Returns the string description of the given enum value.
     * @param eventSetAction the action to describe
     * @return the result of {@link Enum#toString()} for the given action
     */
    public static String actionToString(EventSetAction eventSetAction){
    	// A null action throws NullPointerException. toString is not overridden, so this equals
    	// name().
    	return eventSetAction.toString();
    }

    /**
     * Return enum value as string which is considered to be unique for internal processing.
     * @return the enum constant's name
     */
    public String getValue()
    {
        return name();
    }

    public String getLabel(Locale locale) {
        return m_key.getString(locale);
    }

    /**
     * Returns the localized label of the given <code>EventSetAction</code>.
     * @param action the specified <code>EventSetAction</code> instance
     * @param locale the specified <code>Locale</code> instance
     * @return the label of the given action in the given locale
     */
    public static String getLabel(EventSetAction action, Locale locale){
    	// The explicit check reports null as IllegalArgumentException instead of failing inside
    	// getLabel.
    	if(action==null)
    		throw new IllegalArgumentException("action is null");
    	return action.getLabel(locale);
    }

}
