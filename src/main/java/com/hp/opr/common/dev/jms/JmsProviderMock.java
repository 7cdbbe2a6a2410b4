/*
 * JmsProviderMock implements JmsProvider but creates nothing: its four factory methods return null
 * instead of a producer, consumer or durable subscriber, and isRunning answers true for every
 * destination. Callers must cope with the null results themselves.
 */
package com.hp.opr.common.dev.jms;

import com.hp.opr.jms.api.JmsException;
import com.hp.opr.jms.api.JmsMessageConsumer;
import com.hp.opr.jms.api.JmsMessageProducer;
import com.hp.opr.jms.api.JmsProvider;
import com.hp.opr.jms.api.JmsTopicSubscriber;

/**
 * JMS provider that creates no producers or consumers and always reports destinations as running.
 */
public class JmsProviderMock implements JmsProvider {

   @Override
   public JmsMessageProducer createMessageProducer(DestinationType destType, String name)
         throws JmsException {
      return null;
   }

   @Override
   public JmsMessageProducer createMessageProducer(DestinationType destType, String name,
         boolean enableFlowControl) throws JmsException {
      return null;
   }

   @Override
   public JmsMessageConsumer createMessageConsumer(DestinationType destType, String name) {
      return null;
   }

   @Override
   public JmsTopicSubscriber createDurableSubscriber(String topicName, String subscriberId) {
      return null;
   }

   @Override
   public boolean isRunning(DestinationType destType, String name) {
      // The arguments are ignored, so no availability check against this provider ever fails.
      return true;
   }
}
