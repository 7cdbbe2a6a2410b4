/*
 * Stand-in for the hosting platform's JMS utility, which creates and deletes queues on the
 * platform's message server. Here that server is the message broker that runs in this process
 * (started by the program's JMS provider).
 */
package com.mercury.infra.bus.JMSUtils;

import org.apache.activemq.broker.BrokerRegistry;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.region.Destination;
import org.apache.activemq.command.ActiveMQQueue;

public final class JmsUtils {

   private JmsUtils() {
   }

   /**
    * Creates the queue, or keeps it if it exists, and limits the memory its messages take to the
    * configured size.
    */
   public static void createClusterQueue(QueueConfiguration config) throws JmsUtilsException {
      try {
         Destination queue = broker().getDestination(new ActiveMQQueue(config.m_name));
         queue.getMemoryUsage().setLimit(config.m_maxSizeKb * 1024L);
      } catch (Exception e) {
         throw new JmsUtilsException("Could not create queue " + config.m_name, e);
      }
   }

   /**
    * Deletes the queue and the messages it holds.
    */
   public static void deleteClusterQueue(String name) throws JmsUtilsException {
      try {
         broker().removeDestination(new ActiveMQQueue(name));
      } catch (Exception e) {
         throw new JmsUtilsException("Could not delete queue " + name, e);
      }
   }

   private static BrokerService broker() {
      BrokerService broker = BrokerRegistry.getInstance().findFirst();
      if (broker == null) {
         throw new IllegalStateException("No message broker runs in this process");
      }
      return broker;
   }
}
