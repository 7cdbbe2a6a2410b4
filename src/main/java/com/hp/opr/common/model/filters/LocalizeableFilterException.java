/*
 * Exception for reporting filter problems with a changed message, built either from ready message
 * text or from a message key with arguments, each with an optional cause; every constructor only
 * forwards its parameters to the localizable base class.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.util.api.i18n.LocalizableException;
import com.hp.opr.util.api.i18n.MessageKey;

/**
 * Use this exception to re-throw a filter exception with a modified message.
 */
public class LocalizeableFilterException extends LocalizableException {
    
    private static final long serialVersionUID = 3250144241904842325L;

    public LocalizeableFilterException(String msg) {
        super(msg);
    }

    public LocalizeableFilterException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    /**
     * When a Throwable is passed second, this overload is chosen over the key-only one, because
     * its parameter types are more specific.
     */
    public LocalizeableFilterException(MessageKey msgKey, Throwable cause, Object... args) {
        super(msgKey, cause, args);
    }

    public LocalizeableFilterException(MessageKey msgKey, Object... args) {
        super(msgKey, args);
    }

}
