package com.hp.opr.jms.api;

/**
 * Creates producers and consumers for the queues and topics of the message server.
 */
public interface JmsProvider {

   /**
    * The kind of a destination.
    */
   enum DestinationType {
      QUEUE, TOPIC
   }

   /**
    * Creates a producer for the destination, with flow control.
    */
   JmsMessageProducer createMessageProducer(DestinationType destType, String name) throws JmsException;

   /**
    * Creates a producer for the destination. With flow control a send to a full destination waits
    * until there is room; without it the send fails with a
    * {@link javax.jms.ResourceAllocationException}.
    */
   JmsMessageProducer createMessageProducer(DestinationType destType, String name, boolean enableFlowControl)
         throws JmsException;

   /**
    * Creates a consumer for the destination. Messages are delivered once a listener is set.
    */
   JmsMessageConsumer createMessageConsumer(DestinationType destType, String name) throws JmsException;

   /**
    * Creates a durable subscriber to the topic: messages sent while the subscriber is closed are
    * kept for it and delivered when a subscriber with the same id subscribes again.
    */
   JmsTopicSubscriber createDurableSubscriber(String topicName, String subscriberId) throws JmsException;

   /**
    * Tells whether the message server serves the destination.
    */
   boolean isRunning(DestinationType destType, String name);
}
