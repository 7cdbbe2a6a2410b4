package com.hp.opr.common.ws.client;

import com.hp.opr.util.api.i18n.LocalizableException;
import com.hp.opr.util.api.i18n.MessageKey;

/**
 * Extends LocalizableException for the ActionProvider
 */
public class ActionProviderException extends LocalizableException {
	
	private static final long serialVersionUID = 2356321298184415799L;

	/**
	 * @param msgKey key of the message to be displayed
	 * @param cause references to the exception that was caught the first
	 * @param args are the list of the arguments that are going to be substituted in the error messages. Could be empty.
	 */
	public ActionProviderException(MessageKey msgKey, Throwable cause, Object... args) {
		// The cause is passed on so the original stack trace is kept alongside the localized
		// message.
		super(msgKey, cause, args);
	}
	
	/**
	 * @param msgKey key of the message to be displayed.
	 * @param args are the list of the arguments that are going to be substituted in the error messages. Could be empty.
	 */
	public ActionProviderException(MessageKey msgKey, Object... args) {
		super(msgKey, args);
	}

	/**
	 * Create a new instance by extracting the details from the given exception
	 */
	public static ActionProviderException createFrom(LocalizableException ex) {
		// Keeps the original message key and args so the same localized text is shown, and keeps
		// the source exception as the cause so its stack trace is not lost.
		return new ActionProviderException(ex.getMessageKey(), ex, ex.getArgs());
	}

}
