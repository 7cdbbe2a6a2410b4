/*
 * Delivers reconciliation changes to handlers registered per customer, either through a JMS topic
 * or directly in process. postChanges wraps the change collection in an ObjectMessage tagged with
 * the customer id and publishes it to the topic. The listener attached in init subscribes to that
 * same topic and passes each message to handleChanges, which calls every handler registered for
 * that customer. With no JmsProvider, before init, or with a non-Serializable collection,
 * postChanges calls handleChanges directly on the calling thread. The handler map is guarded by
 * this object's monitor, and destroy closes the consumer and then the producer.
 */
package com.hp.opr.common.reconciliation;

import com.hp.opr.jms.api.JmsMessageProducer;
import com.hp.opr.jms.api.JmsProvider;
import com.hp.opr.util.api.logger.Logger;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

public class ReconciliationProviderImpl implements ReconciliationProvider, ReconcilationSender {
	private static final Logger s_log = Logger.get(ReconciliationProviderImpl.class);
	private static final String CUSTOMER_ID_TAG = "CUSTOMER_ID";
	
	/**
	 * Keyed by customer id. unregister drops a customer's set once its last handler is removed, so
	 * no key maps to an empty set.
	 */
	private final Map<Integer, Set<ReconciliationHandler>> m_handlers;

    /**
     * Null when built with the no-argument constructor; init then does nothing and every post is
     * handled locally.
     */
    private JmsProvider        m_jmsProvider  = null;

    private MessageConsumer    m_jmsConsumer  = null;
    private JmsMessageProducer m_jmsProducer  = null;

	private class ReconciliationChangeListener implements MessageListener {
		/* (non-Javadoc)
		 * @see javax.jms.MessageListener#onMessage(javax.jms.Message)
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void onMessage(Message msg) {
			try {
				// Messages that are not ObjectMessages are skipped but still acknowledged.
				if(msg instanceof ObjectMessage) {
					final ObjectMessage objMsg = (ObjectMessage) msg;
					final int customerId = objMsg.getIntProperty(CUSTOMER_ID_TAG);
					final Collection<ReconciliationChange> changes = (Collection<ReconciliationChange>) objMsg.getObject();
					handleChanges(customerId, changes);
				}
				  
				// Reached only after every local handler has returned; a JMSException raised
				// earlier skips the acknowledgement and is logged instead.
				msg.acknowledge();
			} catch (JMSException e) {
				s_log.fatal(e, "Error while extracting reconciliation changes from JMS message");
			}
		
		}
	}
	

	public ReconciliationProviderImpl() {
		this(null);
	}

	public ReconciliationProviderImpl(JmsProvider jmsProvider) {
		m_handlers = new HashMap<Integer, Set<ReconciliationHandler>>();
		m_jmsProvider = jmsProvider;
	}

	/**
	 * Must run before postChanges can use JMS. The producer and the consumer use the same topic
	 * name, so this instance also receives its own posts through its listener. Failures propagate
	 * to the caller.
	 */
	public void init() throws Exception {
		if (m_jmsProvider != null) {
            try {
				// create Producer
				m_jmsProducer = m_jmsProvider.createMessageProducer (
				        JmsProvider.DestinationType.TOPIC, "opr_reconciliation_change_topic");
			} catch (Exception e) {
				s_log.fatal(e,"Error while initializing JMS Topic producer");
				throw e;
			}
			
            m_jmsConsumer = m_jmsProvider.createMessageConsumer(JmsProvider.DestinationType.TOPIC, "opr_reconciliation_change_topic");
            try {
                m_jmsConsumer.setMessageListener (new ReconciliationChangeListener ());
            } catch (JMSException e) {
                s_log.fatal(e,"Error while initializing JMS Topic consumer");
                throw e;
            }
        }
	}
	
	public void destroy(){
		try{
			// The nested finally closes the producer even when closing the consumer throws; a
			// JMSException from either close is logged, not thrown.
			try{
				if (m_jmsConsumer != null)
					m_jmsConsumer.close();
			}finally{
				if (m_jmsProducer != null)
					m_jmsProducer.close();
			}
		}catch(JMSException e){
			s_log.error(e, "Error during destruction of ReconciliationProviderImpl");
		}
	}

	/**
	 * Handlers are kept in a set per customer, so registering the same handler twice for a
	 * customer throws, and each handler is called once per delivery.
	 */
	@Override
	public synchronized void register(int customerId, ReconciliationHandler handler) {
		if (handler == null)
			throw new IllegalArgumentException("reconciliation handler is null");
		
		Set<ReconciliationHandler> custHandlers = m_handlers.get(customerId);
		if (custHandlers == null) {
			custHandlers = new HashSet<ReconciliationHandler>();
			m_handlers.put(customerId, custHandlers);
		}
		
		if (!custHandlers.add(handler))
			throw new IllegalArgumentException("reconciliation handler '" + handler + "' is already registered for customer " + customerId);
	}

	/**
	 * Throws when the handler was not registered for that customer, including when the customer
	 * has no handlers at all.
	 */
	@Override
	public synchronized void unregister(int customerId, ReconciliationHandler handler) {
		if (handler == null)
			throw new IllegalArgumentException("reconciliation handler is null");
		
		boolean removed = false;
		Set<ReconciliationHandler> custHandlers = m_handlers.get(customerId);
		if (custHandlers != null) {
			removed = custHandlers.remove(handler);
			if (custHandlers.isEmpty())
				m_handlers.remove(customerId);
		}
		
		if (!removed)
			throw new IllegalArgumentException("reconciliation handler '" + handler + "' is not registered for customer " + customerId);
	}

	/**
	 * The set is copied under the lock and the handlers are called outside it. A handler may
	 * therefore register or unregister during dispatch without breaking the iteration, and handler
	 * code never holds the monitor. A customer with no handlers gets no calls, and the call order
	 * follows HashSet iteration.
	 */
	private void handleChanges(int customerId, Collection<ReconciliationChange> changes) {
		final Set<ReconciliationHandler> custHandlers;
		synchronized (this) {
			final Set<ReconciliationHandler> registered = m_handlers.get(customerId);
			custHandlers = registered == null ? null : new HashSet<ReconciliationHandler>(registered);
		}
		if (custHandlers != null) {
			for (final ReconciliationHandler handler : custHandlers) {
				handler.handleChanges(customerId, changes);
			}
		}
	}

	/**
	 * Serializable and immutable so it can travel inside an ObjectMessage, for example in an
	 * ArrayList built from newChange results.
	 */
	private static class ReconciliationChangeImpl implements ReconciliationChange, Serializable {
		private static final long serialVersionUID = 1853564019805361878L;

		private final String m_oldId;
		private final String m_newId;
		private final String m_newType;

		public ReconciliationChangeImpl(String oldId, String newId, String newType) {
			this.m_oldId = oldId;
			this.m_newId = newId;
			this.m_newType = newType;
		}
		
		@Override
		public String getNewId() {
			return m_newId;
		}

		@Override
		public String getNewType() {
			return m_newType;
		}

		@Override
		public String getOldId() {
			return m_oldId;
		}
		
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.reconciliation.ReconcilationSender#newChange(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public ReconciliationChange newChange(String oldId, String newId, String newType) {
		return new ReconciliationChangeImpl(oldId, newId, newType);
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.reconciliation.ReconcilationSender#postChanges(int, java.util.Collection)
	 */
	@Override
	public void postChanges(int customerId, Collection<ReconciliationChange> changes) throws JMSException {
		// Both conditions must hold for the JMS path. Delivery there is asynchronous, through the
		// listener of every subscribed instance. Otherwise handlers run synchronously before this
		// method returns.
		if (m_jmsProducer != null && changes instanceof Serializable) {
			try{
				final ObjectMessage message = m_jmsProducer.createObjectMessage();
				message.setObject((Serializable)changes);
				// The listener reads the customer id back from this property to choose which
				// handlers to call.
				message.setIntProperty(CUSTOMER_ID_TAG, customerId);
				m_jmsProducer.send(message);
			} catch (JMSException e) {
				 s_log.error(e, "Error while trying to send reconciliation changes to JMS infrastructure");
				 throw e;
			}
		} else {
			//no JMS producer or changes not serializable, notify the local handlers directly.
			handleChanges(customerId, changes);
		}
		
	}

}
