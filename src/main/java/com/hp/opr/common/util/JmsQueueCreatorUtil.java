package com.hp.opr.common.util;

import com.hp.opr.util.api.logger.Logger;
import com.mercury.infra.bus.JMSUtils.JmsUtils;
import com.mercury.infra.bus.JMSUtils.JmsUtilsException;
import com.mercury.infra.bus.JMSUtils.QueueConfiguration;

/**
 * A JmsQueueCreatorUtil.
 *
 */
public final class JmsQueueCreatorUtil {

    /**
     * Reference to Logger.
     */
    private static final Logger s_log = Logger.get(JmsQueueCreatorUtil.class);

    /**
     * Private Constructor.
     */
    private JmsQueueCreatorUtil() {
    }

    /**
     * replaces characters which may not work as queue name.
     *
     * @param queueName
     *            name to be syntactically corrected
     * @return secured name for JMS
     */
    public static String replaceRestrictedChars(final String queueName) {
        // Replaces . * $ # and / with underscores, e.g. "opr.event/q" becomes "opr_event_q".
        // Different inputs can map to the same name, e.g. "a.b" and "a_b".
        return queueName.replaceAll("[\\.\\*\\$#/]", "_");
    }

    /**
     * Create a new cluster queue. The size may be lowered by the system property
     * <code>oprMaxQueueSize</code>, but never raised above <code>maxQueueSize</code>.
     *
     * @param queueName
     *            queue name
     * @param maxQueueSize
     *            the queue size
     * @return name of created queue
     * @throws Exception
     *             on error creating the queue
     */
    public static String createQueue(final String queueName, final int maxQueueSize) throws Exception {
        String secureQueueName = replaceRestrictedChars(queueName);
        int queueMaxSize = maxQueueSize;

        // The property can only lower the size, never raise it.
        String maxQueueSizeString = System.getProperty("oprMaxQueueSize");

        if (maxQueueSizeString != null) {
            if (maxQueueSizeString.length() > 0) {
                // A non-numeric value throws NumberFormatException before any queue is created.
                queueMaxSize = Integer.parseInt(maxQueueSizeString);
            }
        }

        // With maxQueueSize 1000, a property of 500 gives 500, while 2000 or 0 both give 1000.
        if (queueMaxSize < 1 || queueMaxSize > maxQueueSize) {
            queueMaxSize = maxQueueSize;
        }

        JmsUtils.createClusterQueue(new QueueConfiguration(secureQueueName, queueMaxSize));
        s_log.info("Created queue " + secureQueueName + " with size " + queueMaxSize + "kB");
        return secureQueueName;
    }
    /**
     * deletes specified queue from system.
     * @param queueName name of queue to be removed
     */
    public static void deleteQueue(final String queueName) {
        try {
            // The name is used as given, not sanitized, so callers should pass the name returned
            // by createQueue.
            JmsUtils.deleteClusterQueue(queueName);
        } catch (JmsUtilsException e) {
            s_log.error(e, "Error deleting message queue: " + queueName);
        }
    }

}
