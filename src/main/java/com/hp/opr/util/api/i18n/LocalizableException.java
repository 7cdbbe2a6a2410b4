package com.hp.opr.util.api.i18n;

import java.util.Locale;

/**
 * A checked exception whose message is a {@link MessageKey} with its arguments, so that it can be
 * shown in the reader's language, or a plain text.
 */
public class LocalizableException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final transient MessageKey m_messageKey;
    private final Object[] m_args;

    public LocalizableException(MessageKey messageKey, Object... args)
    {
        super(textOf(messageKey));
        m_messageKey = messageKey;
        m_args = args;
    }

    public LocalizableException(MessageKey messageKey, Throwable cause, Object... args)
    {
        super(textOf(messageKey), cause);
        m_messageKey = messageKey;
        m_args = args;
    }

    public LocalizableException(String message)
    {
        super(message);
        m_messageKey = null;
        m_args = new Object[0];
    }

    public LocalizableException(String message, Throwable cause)
    {
        super(message, cause);
        m_messageKey = null;
        m_args = new Object[0];
    }

    private static String textOf(MessageKey messageKey)
    {
        return messageKey != null ? messageKey.getString(Locale.ENGLISH) : null;
    }

    /**
     * @return The key of the message, or null for a plain text message.
     */
    public MessageKey getMessageKey()
    {
        return m_messageKey;
    }

    public Object[] getArgs()
    {
        return m_args;
    }

    /**
     * @return The message for the default locale, with the arguments put in.
     */
    @Override
    public String getMessage()
    {
        return m_messageKey != null ? m_messageKey.getMessage(m_args) : super.getMessage();
    }
}
