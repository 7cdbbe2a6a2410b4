package com.hp.opr.jms.api;

import com.hp.opr.util.api.logger.Logger;

import java.util.Arrays;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQDestination;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;

/**
 * The JMS provider of the program. All providers of a process connect to one message broker that
 * runs in the process; the first provider starts it. The broker keeps messages in memory and
 * creates a queue or topic on its first use.
 */
public class JmsProviderImpl implements JmsProvider {

   private static final Logger s_log = Logger.get(JmsProviderImpl.class);
   private static final String BROKER_NAME = "opr";
   private static BrokerService s_broker;

   private final BrokerService m_broker;
   private final ActiveMQConnectionFactory m_factory;

   public JmsProviderImpl() throws JmsException {
      m_broker = startBroker();
      m_factory = new ActiveMQConnectionFactory("vm://" + BROKER_NAME + "?create=false");
      // object messages carry the program's classes, the JDK's collections, dates and numbers, and
      // the Hibernate collections of stored entities whose changes are exchanged
      m_factory.setTrustedPackages(Arrays.asList("com.hp.opr", "java", "org.hibernate.collection"));
      // a send returns once the broker holds the message, or fails
      m_factory.setAlwaysSyncSend(true);
   }

   private static synchronized BrokerService startBroker() throws JmsException {
      if (s_broker == null) {
         BrokerService broker = new BrokerService();
         broker.setBrokerName(BROKER_NAME);
         broker.setPersistent(false);
         broker.setUseJmx(false);
         // the broker ends with the process, after the program has closed what uses it
         broker.setUseShutdownHook(false);
         try {
            broker.start();
            broker.waitUntilStarted();
         } catch (Exception e) {
            throw new JmsException("Could not start the message broker", e);
         }
         s_log.info("Started message broker ", BROKER_NAME);
         s_broker = broker;
      }
      return s_broker;
   }

   @Override
   public JmsMessageProducer createMessageProducer(DestinationType destType, String name)
         throws JmsException {
      return createMessageProducer(destType, name, true);
   }

   @Override
   public JmsMessageProducer createMessageProducer(DestinationType destType, String name,
         boolean enableFlowControl) throws JmsException {
      ActiveMQDestination destination = destination(destType, name);
      Connection connection = connect();
      try {
         Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
         org.apache.activemq.broker.region.Destination failWhenFull = null;
         if (!enableFlowControl) {
            failWhenFull = m_broker.getDestination(destination);
         }
         return new JmsMessageProducer(connection, session, session.createProducer(destination), failWhenFull);
      } catch (Exception e) {
         throw failed(connection, "Could not create a producer for " + name, e);
      }
   }

   @Override
   public JmsMessageConsumer createMessageConsumer(DestinationType destType, String name) throws JmsException {
      Destination destination = destination(destType, name);
      Connection connection = connect();
      try {
         Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
         JmsMessageConsumer consumer = new JmsMessageConsumer(connection, session.createConsumer(destination));
         connection.start();
         return consumer;
      } catch (JMSException e) {
         throw failed(connection, "Could not create a consumer for " + name, e);
      }
   }

   @Override
   public JmsTopicSubscriber createDurableSubscriber(String topicName, String subscriberId) throws JmsException {
      Connection connection = connect();
      try {
         connection.setClientID(subscriberId);
         Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
         JmsTopicSubscriber subscriber = new JmsTopicSubscriber(connection,
               session.createDurableSubscriber(new ActiveMQTopic(topicName), subscriberId));
         connection.start();
         return subscriber;
      } catch (JMSException e) {
         throw failed(connection, "Could not subscribe " + subscriberId + " to " + topicName, e);
      }
   }

   /**
    * The broker creates a destination on its first use, so it serves every destination while it
    * runs.
    */
   @Override
   public boolean isRunning(DestinationType destType, String name) {
      return m_broker.isStarted();
   }

   private static ActiveMQDestination destination(DestinationType destType, String name) {
      return destType == DestinationType.QUEUE ? new ActiveMQQueue(name) : new ActiveMQTopic(name);
   }

   private Connection connect() throws JmsException {
      try {
         return m_factory.createConnection();
      } catch (JMSException e) {
         throw new JmsException("Could not connect to the message broker", e);
      }
   }

   private static JmsException failed(Connection connection, String message, Exception cause) {
      try {
         connection.close();
      } catch (JMSException e) {
         cause.addSuppressed(e);
      }
      return new JmsException(message, cause);
   }
}
