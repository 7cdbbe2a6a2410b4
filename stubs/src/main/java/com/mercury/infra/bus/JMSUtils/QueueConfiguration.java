/*
 * Stand-in for the hosting platform's queue configuration: the name of a queue and its size in kB.
 */
package com.mercury.infra.bus.JMSUtils;

public class QueueConfiguration {

   final String m_name;
   final int m_maxSizeKb;

   public QueueConfiguration(String name, int maxSizeKb) {
      m_name = name;
      m_maxSizeKb = maxSizeKb;
   }
}
