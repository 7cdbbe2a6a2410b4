/*
 * A checked exception that is the base for correlation failures and holds only a message.
 */
package com.hp.opr.common.event;

public class CorrelationFailedException extends Exception
{

   private static final long serialVersionUID = 999455475038230094L;

   public CorrelationFailedException(String msg)
   {
      super(msg);
   }

}
