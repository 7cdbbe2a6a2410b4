// Stands in for the content type of WS-Management messages in the WS-Management client library:
// SOAP 1.2 (application/soap+xml) in UTF-8 or UTF-16.
package com.sun.ws.management.transport;

import java.util.Locale;

public final class ContentType
{
    private static final String SOAP_MIME_TYPE = "application/soap+xml";

    public static final ContentType DEFAULT_CONTENT_TYPE = new ContentType(SOAP_MIME_TYPE, "utf-8");

    private final String m_mimeType;
    private final String m_charset;

    private ContentType(String mimeType, String charset)
    {
        m_mimeType = mimeType;
        m_charset = charset;
    }

    /**
     * @return The content type of an HTTP Content-Type value, or null for none.
     */
    public static ContentType createFromHttpContentType(String value)
    {
        if (value == null || value.trim().isEmpty())
        {
            return null;
        }
        String[] parts = value.split(";");
        String charset = null;
        for (int i = 1; i < parts.length; i++)
        {
            String[] parameter = parts[i].split("=", 2);
            if (parameter.length == 2 && parameter[0].trim().equalsIgnoreCase("charset"))
            {
                charset = parameter[1].trim().replace("\"", "").toLowerCase(Locale.ROOT);
            }
        }
        return new ContentType(parts[0].trim().toLowerCase(Locale.ROOT), charset);
    }

    /**
     * @return Whether a message of this type can be read: SOAP 1.2 in UTF-8 or UTF-16.
     */
    public boolean isAcceptable()
    {
        return SOAP_MIME_TYPE.equals(m_mimeType) && (m_charset == null || m_charset.equals("utf-8") || m_charset.equals("utf-16"));
    }

    @Override
    public String toString()
    {
        return (m_charset == null) ? m_mimeType : m_mimeType + ";charset=" + m_charset;
    }
}
