/*
 * Prepares and undoes the per-customer resources needed when a customer is created: a JMS gateway
 * queue named from the customer id, and a customer database. onCreate builds the queue first and
 * then the database, skipping the database when DbCreationTool already lists the id. rollback
 * removes them in the same order. If queue creation throws, the database step is never reached and
 * the exception goes to the caller.
 */
package com.hp.opr.common.customer;

import com.hp.bsm.platform.customer.CustomerCreationHook;
import com.hp.opr.common.jms.JmsNames;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.util.JmsQueueCreatorUtil;
import com.hp.opr.hibernate.hbm2ddl.DbCreationTool;
import com.hp.opr.util.api.logger.Logger;

public class OprCustomerCreationHook implements CustomerCreationHook {

    /**
     * Capacity passed to JmsQueueCreatorUtil.createQueue for every gateway queue made here.
     */
    public static final int MAX_QUEUE_SIZE = 500000;

    private static final Logger s_log = Logger.get(OprCustomerCreationHook.class);

    private final DbCreationTool m_dbCreationTool;

    /**
     * Rejects a null builder up front, since DbCreationTool is built from it and every create or
     * rollback step goes through that tool.
     */
    public OprCustomerCreationHook(StoreSessionBuilder storeSessionBuilder) {
        if (storeSessionBuilder == null) {
            throw new IllegalStateException("storeSessionBuilder can't be null");
        }

        m_dbCreationTool = new DbCreationTool(storeSessionBuilder);
    }

    /**
     * Create a customer: its JMS gateway queue and, if missing, its DB.
     */
    @Override
    public void onCreate(int customerId, String customerName) throws Exception {
        s_log.info("Creating JMS queue for customer (id: " + customerId + " name: " + customerName + ")");
        JmsQueueCreatorUtil.createQueue(JmsNames.gatewayQueueName(customerId), MAX_QUEUE_SIZE);
        s_log.info("JMS queue successfully created");
        s_log.info("Creating DB for customer (id: " + customerId + " name: " + customerName + ")");
        // Checking the available ids first keeps onCreate from creating a second database for an
        // id that already has one.
        if (!m_dbCreationTool.getAvailableCustomer().contains(customerId)) {
            m_dbCreationTool.createCustomer(customerId);
        }
        s_log.info("DB successfully created");
    }

    /**
     * Rollback customer creation: removes the JMS gateway queue and, if
     * present, the customer DB.
     */
    @Override
    public void rollback(int customerId, String customerName) {
        s_log.info("Removing JMS queue for customer (id: " + customerId + " name: " + customerName + ")");
        JmsQueueCreatorUtil.deleteQueue(JmsNames.gatewayQueueName(customerId));
        s_log.info("JMS queue successfully removed");
        s_log.info("Deleting DB for customer (id: " + customerId + " name: " + customerName + ")");
        // Deletion is guarded the same way as creation, so an id with no database only has its
        // queue removed.
        if (m_dbCreationTool.getAvailableCustomer().contains(customerId)) {
            m_dbCreationTool.deleteCustomer(customerId);
        }
        s_log.info("DB successfully deleted");
    }
}
