/*
 * Defines a localizable exception for invalid arguments, built from a message key with an optional
 * cause and format arguments, or by wrapping another localizable exception.
 */
package com.hp.opr.common.exception;

import com.hp.opr.util.api.i18n.LocalizableException;
import com.hp.opr.util.api.i18n.MessageKey;

public class InvalidArgumentException extends LocalizableException
{
  private static final long serialVersionUID = 2900679756866885520L;

  /**
   * Reuses the message key and arguments of ex and keeps ex as the cause.
   */
  public InvalidArgumentException(LocalizableException ex)
  {
    super(ex.getMessageKey(), ex, ex.getArgs());
  }

  public InvalidArgumentException(MessageKey msgKey, Throwable cause, Object... args)
  {
    super(msgKey, cause, args);
  }

  public InvalidArgumentException(MessageKey msgKey, Object... args)
  {
    super(msgKey, args);
  }

}
