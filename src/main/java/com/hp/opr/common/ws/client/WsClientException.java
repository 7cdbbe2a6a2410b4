/*
 * Localizable exception that also carries a numeric status code, such as the 503 used when no tool
 * client is available.
 */
package com.hp.opr.common.ws.client;

import com.hp.opr.util.api.i18n.LocalizableException;
import com.hp.opr.util.api.i18n.MessageKey;

public class WsClientException extends  LocalizableException
{
    private static final long serialVersionUID = 2356321298184415799L;

    
    /**
     * May be null, since both constructors accept any Integer.
     */
    private final Integer m_statusCode;
    
    public WsClientException(final MessageKey msgKey, final Throwable cause, final Integer statusCode, final Object... args)
    {
        super(msgKey, cause, args);
        m_statusCode = statusCode;
    }
    
    public WsClientException(final MessageKey msgKey, final Integer statusCode, final Object... args)
    {
        super(msgKey, args);
        m_statusCode = statusCode;
    }
    
    public Integer getStatusCode()
    {
        return m_statusCode;
    }
}
