/*
 * Wraps a JMS consumer that owns the connection it was made on. Each method except close passes
 * straight to the wrapped consumer, and close shuts the whole connection instead, so the caller
 * holds a single object to release.
 */
package com.hp.opr.jms.api;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;

/**
 * Receives the messages of one queue or topic over a connection of its own; closing it closes the
 * connection.
 */
public class JmsMessageConsumer implements MessageConsumer {

   private final Connection m_connection;
   private final MessageConsumer m_consumer;

   /**
    * Package-private, so only this package creates consumers and hands over the connection
    * together with the consumer opened on it.
    */
   JmsMessageConsumer(Connection connection, MessageConsumer consumer) {
      m_connection = connection;
      m_consumer = consumer;
   }

   @Override
   public String getMessageSelector() throws JMSException {
      return m_consumer.getMessageSelector();
   }

   @Override
   public MessageListener getMessageListener() throws JMSException {
      return m_consumer.getMessageListener();
   }

   @Override
   public void setMessageListener(MessageListener listener) throws JMSException {
      m_consumer.setMessageListener(listener);
   }

   @Override
   public Message receive() throws JMSException {
      return m_consumer.receive();
   }

   @Override
   public Message receive(long timeout) throws JMSException {
      return m_consumer.receive(timeout);
   }

   @Override
   public Message receiveNoWait() throws JMSException {
      return m_consumer.receiveNoWait();
   }

   /**
    * Closing a JMS connection also closes its sessions and their consumers, so the wrapped
    * consumer needs no close call of its own.
    */
   @Override
   public void close() throws JMSException {
      m_connection.close();
   }
}
