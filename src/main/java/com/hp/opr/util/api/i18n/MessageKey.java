package com.hp.opr.util.api.i18n;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * A key of a {@link MessageBundle} with its default text. The texts are
 * {@link java.text.MessageFormat} patterns.
 */
public class MessageKey
{
    private final MessageBundle m_bundle;
    private final String m_key;
    private final String m_defaultText;

    MessageKey(MessageBundle bundle, String key, String defaultText)
    {
        m_bundle = bundle;
        m_key = key;
        m_defaultText = defaultText;
    }

    /**
     * @return The text for the default locale, unformatted.
     */
    public String getString()
    {
        return getString(Locale.getDefault());
    }

    /**
     * @return The bundle's text for the locale, else the default text, else the key; unformatted.
     */
    public String getString(Locale locale)
    {
        String text = m_bundle.getBundleText(m_key, locale);
        if (text == null)
        {
            text = m_defaultText != null ? m_defaultText : m_key;
        }
        return text;
    }

    /**
     * @return The text for the default locale with the arguments put in.
     */
    public String getMessage(Object... args)
    {
        return getMessage(Locale.getDefault(), args);
    }

    /**
     * @return The text for the locale with the arguments put in.
     */
    public String getMessage(Locale locale, Object... args)
    {
        return format(getString(locale), locale, args);
    }

    String getDefaultText()
    {
        return m_defaultText;
    }

    static String format(String pattern, Locale locale, Object... args)
    {
        return new MessageFormat(pattern, locale).format(args == null ? new Object[0] : args);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof MessageKey))
        {
            return false;
        }
        MessageKey other = (MessageKey) obj;
        return m_key.equals(other.m_key) && m_bundle.getBundleName().equals(other.m_bundle.getBundleName());
    }

    @Override
    public int hashCode()
    {
        return m_key.hashCode();
    }

    @Override
    public String toString()
    {
        return m_key;
    }
}
