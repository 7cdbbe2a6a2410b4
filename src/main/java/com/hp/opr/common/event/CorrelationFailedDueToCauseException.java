/*
 * A checked correlation failure that also carries the UUID of an event, passed in as causeEventId
 * and returned unchanged by getCauseEventId.
 */
package com.hp.opr.common.event;

import java.util.UUID;

public class CorrelationFailedDueToCauseException extends CorrelationFailedException
{

   private static final long serialVersionUID = 4926554311024880574L;

   private final UUID m_causeEventId;

   public CorrelationFailedDueToCauseException(String msg, UUID causeEventId)
   {
      super(msg);
      this.m_causeEventId = causeEventId;
   }

   public UUID getCauseEventId()
   {
      return m_causeEventId;
   }

}
