package com.hp.opr.util.api.i18n;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A set of message keys with default texts, backed by the properties bundle named relative to the
 * package of the subclass: a subclass in com.hp.opr.x that passes "messages" reads
 * com/hp/opr/x/messages*.properties. A text in the bundle replaces the default text of its key.
 */
public class MessageBundle
{
    private static final OprResourceBundleControl s_control = new OprResourceBundleControl();

    private final String m_bundleName;
    private final Map<String, MessageKey> m_keys = new ConcurrentHashMap<String, MessageKey>();

    /**
     * @param baseName The bundle name, relative to the package of this object's class.
     */
    protected MessageBundle(String baseName)
    {
        m_bundleName = getClass().getPackage().getName() + "." + baseName;
    }

    /**
     * Creates the key of this bundle and remembers it for {@link #lookupMessageKey}.
     *
     * @param key The key of the text in the bundle.
     * @param defaultText The text used when the bundle has none for the key.
     */
    public MessageKey makeKey(String key, String defaultText)
    {
        MessageKey messageKey = new MessageKey(this, key, defaultText);
        m_keys.put(key, messageKey);
        return messageKey;
    }

    /**
     * @return The key made with this name, or a key without default text (whose text is then the
     *         bundle's, or the key itself) if none was made.
     */
    public MessageKey lookupMessageKey(String key)
    {
        MessageKey messageKey = m_keys.get(key);
        return messageKey != null ? messageKey : new MessageKey(this, key, null);
    }

    /**
     * @return The formatted text of the key without arguments, or null if neither the bundle nor a
     *         made key has a text for it.
     */
    public String getMessage(String key, Locale locale)
    {
        String text = getBundleText(key, locale);
        if (text == null)
        {
            MessageKey messageKey = m_keys.get(key);
            if (messageKey == null)
            {
                return null;
            }
            text = messageKey.getDefaultText();
        }
        return text == null ? null : MessageKey.format(text, locale);
    }

    /**
     * @return The bundle's text for the key in the locale, or null if the bundle or the key is
     *         missing.
     */
    String getBundleText(String key, Locale locale)
    {
        try
        {
            ResourceBundle bundle = ResourceBundle.getBundle(m_bundleName, locale, getClass().getClassLoader(), s_control);
            return bundle.containsKey(key) ? bundle.getString(key) : null;
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }

    String getBundleName()
    {
        return m_bundleName;
    }
}
