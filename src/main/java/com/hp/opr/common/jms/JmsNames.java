/*
 * Holds the fixed JMS queue and topic names used by the gateway and builds the name of each
 * customer's gateway queue; the class cannot be instantiated.
 */
package com.hp.opr.common.jms;

/**
 * Class which provides definitions for the JMS names used by the queues and
 * topics of the gateway.
 */
public final class JmsNames {
	
    /**
     * Completed with a customer id by gatewayQueueName.
     */
    private static final String GATEWAY_QUEUE_PREFIX = "opr_gateway_queue_";

    public static final String STORE_UPDATE_EVENT_TOPIC_NAME = "opr_store_update_event_topic";
    public static final String HI_CALCULATOR_UPDATE_TOPIC = "opr_hi_calculator_update_topic";
    public static final String OPR_ADAPTER_EVENT_TOPIC = "opr_adapter_event_update_sender";
    public static final String OPR_ADAPTER_EVENT_TOPIC_CLIENTID = "opr_adapter_event_listener";
    public static final String OPR_REINIT_EVENT_TOPIC_NAME = "opr_store_reinit_topic";
    public static final String RECONCILIATION_CHANGE_TOPIC_NAME = "opr_reconciliation_change_topic";
    public static final String OPR_ACTION_RESPONSE_TOPIC_NAME = "opr_action_responses";

    /** Private constructor. */
    private JmsNames() {
    }

    /**
     * Appends the id in decimal, so 3 gives opr_gateway_queue_3; JMSSender sends its messages to
     * this queue.
     */
    public static String gatewayQueueName(final int customerId) {
        return GATEWAY_QUEUE_PREFIX + customerId;
    }
}
