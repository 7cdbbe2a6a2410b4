/*
 * A correlation failure subtype that carries only its message; callers tell it apart by its type.
 */
package com.hp.opr.common.event;

public class CorrelationFailedDueToCycleException extends CorrelationFailedException
{

   private static final long serialVersionUID = -9194291168104565752L;

   public CorrelationFailedDueToCycleException(String msg)
   {
      super(msg);
   }
}
