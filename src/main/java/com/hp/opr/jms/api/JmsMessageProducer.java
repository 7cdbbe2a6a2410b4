package com.hp.opr.jms.api;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.ResourceAllocationException;
import javax.jms.Session;

import org.apache.activemq.broker.region.Destination;

/**
 * Sends messages to one queue or topic over a connection of its own. Its methods may be called from
 * several threads.
 */
public class JmsMessageProducer {

   private final Connection m_connection;
   private final Session m_session;
   private final MessageProducer m_producer;
   // the broker's destination, set when sends must fail instead of wait while it is full
   private final Destination m_failWhenFull;

   JmsMessageProducer(Connection connection, Session session, MessageProducer producer,
         Destination failWhenFull) {
      m_connection = connection;
      m_session = session;
      m_producer = producer;
      m_failWhenFull = failWhenFull;
   }

   public synchronized ObjectMessage createObjectMessage() throws JMSException {
      return m_session.createObjectMessage();
   }

   public synchronized Message createMessage() throws JMSException {
      return m_session.createMessage();
   }

   public synchronized void send(Message message) throws JMSException {
      if (m_failWhenFull != null && m_failWhenFull.getMemoryUsage().isFull()) {
         throw new ResourceAllocationException("Destination " + m_failWhenFull.getName() + " is full");
      }
      m_producer.send(message);
   }

   public synchronized void close() throws JMSException {
      m_connection.close();
   }
}
