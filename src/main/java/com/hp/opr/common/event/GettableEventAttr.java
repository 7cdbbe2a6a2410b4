package com.hp.opr.common.event;

import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.util.api.i18n.MessageKey;

import java.util.Locale;

/**
 * Common base class for gettable event attributes, i.e. all event attributes that can be read.
 * Provides means to convert attribute values to and from strings and to get their localized label.
 *
 * @param <T> the type of the event attribute
 */
public abstract class GettableEventAttr<T> {

    private final AttrType<T> m_type;
    private final String m_fullName;
    /**
     * Null when the attribute does not map to a hibernate property.
     */
    private final String m_hibernateProperty;
    private final MessageKey m_msgKey;

    protected GettableEventAttr(AttrType<T> type, String fullName, String hibernateProperty, MessageKey msgKey) {
        m_type = type;
        m_fullName = fullName;
        m_hibernateProperty = hibernateProperty;
        m_msgKey = msgKey;
    }

    /**
     * Returns the type of this event attribute.
     *
     * @return the type
     */
    public AttrType<T> getType() {
        return m_type;
    }

    /**
     * Returns the name used to access this event attribute.
     *
     * @return name of this event attribute
     */
    public String getName() {
        // Can be overridden, unlike getFullName. getLabel falls back to this name.
        return getFullName();
    }

    /**
     * Returns the full name used to access this attribute.
     *
     * @return full name of this event attribute
     */
    public final String getFullName() {
        return m_fullName;
    }

    /**
     * Returns the mapped hibernate property for this attribute.
     *
     * @return the mapped hibernate property for this attribute or null if this attribute does not map to one.
     */
    public String getHibernateProperty() {
        return m_hibernateProperty;
    }

    /**
     * Return the localized label of this attribute (the one displayed in the UI).
     *
     * @param locale the locale, which denotes the wanted localization
     * @return the localized label of this attribute
     */
    public String getLabel(Locale locale) {
        // Without a message key, the label is the attribute name, not localized.
        if (m_msgKey == null) {
            return getName();
        }
        return m_msgKey.getString(locale);
    }

    /**
     * Returns the message key used to localize this attribute.
     * May be null. Use getLabel instead to get the label of an attribute.
     * @return message key or null, if no message key has been set
     */
    public MessageKey getMessageKey() {
        return m_msgKey;
    }

    /**
     * Returns true if this is a custom attribute.
     * @return true if custom attribute, false otherwise
     */
    public boolean isCustom() {
        // Attribute classes for custom attributes override this.
        return false;
    }

    /**
     * Gets any event attribute as object.
     *
     * @param event the event to get the value from
     * @return the attribute value
     */
    public Object getValue(ReadOnlyEvent event) {
        // Untyped access for callers that do not know T.
        return get(event);
    }

    /**
     * Gets the value of the attribute as string.
     *
     * @param event the event to get the value from
     * @return the attribute value as string or null
     */
    public String getValueAsString(ReadOnlyEvent event) {
        T value = get(event);
        // Conversion, including of a null value, is left to the attribute's type.
        return getType().valueToString(value);
    }

    /**
     * Gets the attribute value from an event.
     *
     * @param event the event to get the value from
     * @return the attribute value
     */
    public abstract T get(ReadOnlyEvent event);

}
