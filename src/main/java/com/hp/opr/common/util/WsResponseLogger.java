package com.hp.opr.common.util;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.util.api.i18n.MessageKey;
import com.hp.opr.util.api.logger.Logger;

import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.UUID;

/**
 * WsResponseLogger logs response codes to the webservice user and generates a unique identifier,
 * which must be sent to the user in the response and printed out in the message file by this logger
 * so it is possible to correlate diagnostics information from the message file with failed calls on
 * the client side.
 */
public final class WsResponseLogger {

  /**
   * Each status class logs under its own marker class, so levels and output can be configured per
   * class of response code.
   */
  private static final Logger s_log100 = Logger.get(HttpCode100.class);
  private static final Logger s_log200 = Logger.get(HttpCode200.class);
  private static final Logger s_log300 = Logger.get(HttpCode300.class);
  private static final Logger s_log400 = Logger.get(HttpCode400.class);
  private static final Logger s_log500 = Logger.get(HttpCode500.class);
  
  private WsResponseLogger() {
    
  }
  
  /**
   * Never instantiated; only its class name is used as a logger category.
   */
  private final class HttpCode100 {
    // purely for logging
    
  }
  
  private final class HttpCode200 {
    // purely for logging
    
  }
  
  private final class HttpCode300 {
    // purely for logging
    
  }
  
  private final class HttpCode400 {
    // purely for logging
    
  }
  
  private final class HttpCode500 {
    // purely for logging
    
  }
  
  /**
   * Holds no state, so each call returns a fresh, interchangeable instance.
   */
  public static WsResponseLogger getInstance() {
    return new WsResponseLogger();
  }
  
  /**
   * Logs the response message.
   * @param rc the response code
   * @param user the user name
   */
  public String log(final Integer rc, final String user) {
    // rc must not be null. The message is always the English standard text for the code.
    return log(null, rc.intValue(), user, getStandardMessage(rc.intValue(), Locale.ENGLISH));
  }
  
  /**
   * Logs the response message.
   * @param rc the response code
   * @param user the user name
   * @param message the message
   */
  public String log(final int rc, final String user, final String message) {
    return log(null, rc, user, message);
  }
  
  /**
   * Logs the response message.
   * @param t the java exception handled
   * @param rc the response code
   * @param user the user name
   * @param message the message
   */
  public String log(final Throwable t, final int rc, final String user, final String message) {
    // The same id goes into the log line and back to the caller, who sends it to the client so
    // failed calls can be matched to this log entry.
    String id = getId(); // get an Id

    // log the message along with the id
    switch (rc / 100) {
      case 1:
        if (t == null) {
          s_log100.info(id, ":", String.valueOf(rc), ":", user, ":", message);
        } else {
          s_log100.info(t, id, ":", String.valueOf(rc), ":", user, ":", message);
        }
        break;
      case 2:
        if (t == null) {
          s_log200.info(id, ":", String.valueOf(rc), ":", user, ":", message);
        } else {
          s_log200.info(t, id, ":", String.valueOf(rc), ":", user, ":", message);
        }
        break;
      case 3:
        if (t == null) {
          s_log300.info(id, ":", String.valueOf(rc), ":", user, ":", message);
        } else {
          s_log300.info(t, id, ":", String.valueOf(rc), ":", user, ":", message);
        }
        break;
      case 4:
        if (t == null) {
          s_log400.error(id, ":", String.valueOf(rc), ":", user, ":", message);
        } else {
          s_log400.error(t, id, ":", String.valueOf(rc), ":", user, ":", message);
        }
        break;
      default:
        if (t == null) {
          s_log500.error(id, ":", String.valueOf(rc), ":", user, ":", message);
        } else {
          s_log500.error(t, id, ":", String.valueOf(rc), ":", user, ":", message);
        }
        break;
    }
    
    return id; // return id, so it can be sent to user
  }
  
  /**
   * Returns the Standard Message for the response code.
   * @param rc the response code for which message needs to be reviewed
   * @param locale the locale used to find the message appropriate to language, region, country etc.
   * @return the Standard message from the CommonBundle for the http status.
   */
  public static String getStandardMessage(final int rc, final Locale locale) {
    // The generic key is the only one that takes the numeric code as a message argument; all
    // others are fixed texts.
    MessageKey key = getStandardMessageKey(rc);
    if (key.equals(CommonBundle.HTTP_STATUS_CODE)) {
      return key.getMessage(locale, rc);
    }
    return key.getString(locale);
  }
  
  /**
   * Returns the Standard Message Key for the response code.
   * @param rc the response code for which message needs to be reviewed
   * @return the Standard message key from the CommonBundle for the http status.
   */  
  public static MessageKey getStandardMessageKey(final int rc) {
    MessageKey result; 
    // 100, 101, 307, 416 and 417 are literals because HttpURLConnection defines no constants for
    // them. Any code not listed maps to the generic HTTP_STATUS_CODE key.
    switch (rc) {
      case 100:
        result = CommonBundle.HTTP_STATUS_CONTINUE;
        break;
      case HttpURLConnection.HTTP_OK:
        result = CommonBundle.HTTP_STATUS_OK;
        break;
      case HttpURLConnection.HTTP_CREATED:
        result = CommonBundle.HTTP_STATUS_CREATED;
        break;
      case HttpURLConnection.HTTP_ACCEPTED:
        result = CommonBundle.HTTP_STATUS_ACCEPTED;
        break;
      case HttpURLConnection.HTTP_NOT_AUTHORITATIVE:
        result = CommonBundle.HTTP_STATUS_NON_AUTHORITATIVE;
        break;
      case HttpURLConnection.HTTP_NO_CONTENT:
        result = CommonBundle.HTTP_STATUS_NO_CONTENT;
        break;
      case HttpURLConnection.HTTP_RESET:
        result = CommonBundle.HTTP_STATUS_RESET_CONTENT;
        break;
      case HttpURLConnection.HTTP_PARTIAL:
        result = CommonBundle.HTTP_STATUS_PARTIAL_CONTENT;
        break;
      case HttpURLConnection.HTTP_MULT_CHOICE:
        result = CommonBundle.HTTP_STATUS_MULTIPLE_CHOICES;
        break;
      case HttpURLConnection.HTTP_MOVED_PERM:
        result = CommonBundle.HTTP_STATUS_MOVED_PERMANENTLY;
        break;
      case HttpURLConnection.HTTP_MOVED_TEMP:
        result = CommonBundle.HTTP_STATUS_FOUND;
        break;
      case HttpURLConnection.HTTP_SEE_OTHER:
        result = CommonBundle.HTTP_STATUS_SEE_OTHER;
        break;
      case HttpURLConnection.HTTP_NOT_MODIFIED:
        result = CommonBundle.HTTP_STATUS_NOT_MODIFIED;
        break;
      case HttpURLConnection.HTTP_USE_PROXY:
        result = CommonBundle.HTTP_STATUS_USE_PROXY;
        break;
      case HttpURLConnection.HTTP_BAD_REQUEST:
        result = CommonBundle.HTTP_STATUS_BAD_REQUEST;
        break;
      case HttpURLConnection.HTTP_UNAUTHORIZED:
        result = CommonBundle.HTTP_STATUS_UNAUTHORIZED;
        break;
      case HttpURLConnection.HTTP_PAYMENT_REQUIRED:
        result = CommonBundle.HTTP_STATUS_PAYMENT_REQUIRED;
        break;
      case HttpURLConnection.HTTP_FORBIDDEN:
        result = CommonBundle.HTTP_STATUS_FORBIDDEN;
        break;
      case HttpURLConnection.HTTP_NOT_FOUND:
        result = CommonBundle.HTTP_STATUS_NOT_FOUND;
        break;
      case HttpURLConnection.HTTP_BAD_METHOD:
        result = CommonBundle.HTTP_STATUS_METHOD_NOT_ALLOWED;
        break;
      case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
        result = CommonBundle.HTTP_STATUS_NOT_ACCEPTABLE;
        break;
      case HttpURLConnection.HTTP_PROXY_AUTH:
        result = CommonBundle.HTTP_STATUS_PROXY_AUTHENTICATION_REQUIRED;
        break;
      case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
        result = CommonBundle.HTTP_STATUS_REQUEST_TIMEOUT;
        break;
      case HttpURLConnection.HTTP_CONFLICT:
        result = CommonBundle.HTTP_STATUS_CONFLICT;
        break;
      case HttpURLConnection.HTTP_GONE:
        result = CommonBundle.HTTP_STATUS_GONE;
        break;
      case HttpURLConnection.HTTP_LENGTH_REQUIRED:
        result = CommonBundle.HTTP_STATUS_LENGTH_REQUIRED;
        break;
      case HttpURLConnection.HTTP_PRECON_FAILED:
        result = CommonBundle.HTTP_STATUS_PRECONDITION_FAILED;
        break;
      case HttpURLConnection.HTTP_ENTITY_TOO_LARGE:
        result = CommonBundle.HTTP_STATUS_REQUEST_TOO_LARGE;
        break;
      case HttpURLConnection.HTTP_REQ_TOO_LONG:
        result = CommonBundle.HTTP_STATUS_URI_TOO_LONG;
        break;
      case HttpURLConnection.HTTP_UNSUPPORTED_TYPE:
        result = CommonBundle.HTTP_STATUS_UNSUPPORTED_MEDIA_TYPE;
        break;
      case 416:
        result = CommonBundle.HTTP_STATUS_RANGE_NOT_AVAILABLE;
        break;
      case 417:
        result = CommonBundle.HTTP_STATUS_EXPECTATION_FAILED;
        break;
      case HttpURLConnection.HTTP_INTERNAL_ERROR:
        result = CommonBundle.HTTP_STATUS_INTERNAL_ERROR;
        break;
      case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
        result = CommonBundle.HTTP_STATUS_NOT_IMPLEMENTED;
        break;
      case HttpURLConnection.HTTP_BAD_GATEWAY:
        result = CommonBundle.HTTP_STATUS_BAD_GATEWAY;
        break;
      case HttpURLConnection.HTTP_UNAVAILABLE:
        result = CommonBundle.HTTP_STATUS_SERVICE_UNAVAILABLE;
        break;
      case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
        result = CommonBundle.HTTP_STATUS_GATEWAY_TIMEOUT;
        break;
      case HttpURLConnection.HTTP_VERSION:
        result = CommonBundle.HTTP_STATUS_VERSION_NOT_SUPPORTED;
        break;
      case 101:
        result = CommonBundle.HTTP_STATUS_SWITCH;
        break;
      case 307:
        result = CommonBundle.HTTP_STATUS_TEMPORARY_REDIRECT;
        break;
      default:
        result = CommonBundle.HTTP_STATUS_CODE;
    }
    return result;
    
  }
  
  /**
   * Generates and returns the id.
   * @return unique id
   */
  private static String getId() {
    // A random UUID makes the id unique in practice without any shared counter or state.
    UUID uuid = UUID.randomUUID();
    return uuid.toString();
  }
}
