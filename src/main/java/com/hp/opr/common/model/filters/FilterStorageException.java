/*
 * Carries an error either as a MessageKey with format arguments or as plain text, with or without
 * a cause. Each constructor hands its arguments unchanged to LocalizableException.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.util.api.i18n.LocalizableException;
import com.hp.opr.util.api.i18n.MessageKey;

public class FilterStorageException extends LocalizableException {

    private static final long serialVersionUID = -3224953776386661627L;

    public FilterStorageException(MessageKey msgKey, Throwable cause, Object... args) {
        super(msgKey, cause, args);
    }

    public FilterStorageException(MessageKey msgKey, Object... args) {
        super(msgKey, args);
    }

    public FilterStorageException(String msg, Exception e) {
        super(msg, e);
    }

    public FilterStorageException(String msg) {
        super(msg);
    }
}
