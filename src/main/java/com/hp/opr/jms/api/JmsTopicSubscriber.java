package com.hp.opr.jms.api;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;

/**
 * A durable subscriber to a topic, over a connection whose client id is the subscriber id.
 */
public class JmsTopicSubscriber extends JmsMessageConsumer implements TopicSubscriber {

   private final TopicSubscriber m_subscriber;

   JmsTopicSubscriber(Connection connection, TopicSubscriber subscriber) {
      super(connection, subscriber);
      m_subscriber = subscriber;
   }

   @Override
   public Topic getTopic() throws JMSException {
      return m_subscriber.getTopic();
   }

   @Override
   public boolean getNoLocal() throws JMSException {
      return m_subscriber.getNoLocal();
   }
}
