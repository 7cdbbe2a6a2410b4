/*
 * Stand-in for the hosting platform's JMS utility exception: a queue could not be created or
 * deleted on the message server.
 */
package com.mercury.infra.bus.JMSUtils;

public class JmsUtilsException extends Exception {

   private static final long serialVersionUID = 4409177532046325587L;

   public JmsUtilsException(String message, Throwable cause) {
      super(message, cause);
   }
}
