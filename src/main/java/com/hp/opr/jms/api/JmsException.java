package com.hp.opr.jms.api;

/**
 * Thrown when a JMS producer or consumer cannot be created or a message cannot be sent.
 */
public class JmsException extends Exception {

   private static final long serialVersionUID = -2718436310942217371L;

   public JmsException(String message) {
      super(message);
   }

   public JmsException(String message, Throwable cause) {
      super(message, cause);
   }
}
