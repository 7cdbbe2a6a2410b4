/*
 * Broadcasts an empty reinit message on a JMS topic and, on receipt, calls reinit on every
 * registered ReInitChangeListener. init creates a producer and a consumer and attaches this object
 * as the consumer's listener. initNotify creates only a producer, and only when the topic reports
 * running, for code that only sends. notifyReinited sends with up to five attempts, and destroy
 * closes both ends and clears the listeners. With no provider, init marks the handler as attached,
 * so register never touches a consumer.
 */
package com.hp.opr.common.store.event;

import com.hp.opr.jms.api.JmsMessageProducer;
import com.hp.opr.jms.api.JmsProvider;
import com.hp.opr.jms.api.JmsProviderImpl;
import com.hp.opr.util.api.logger.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.ResourceAllocationException;

/**
 *  Handler for changes in store that indicate re-initialization is required.
 *  Notifications are exchanged over a JMS topic and passed on to the registered listeners.
 */
public class ReInitHandler implements MessageListener 
{
	private final JmsProvider m_jmsProvider;
	private JmsMessageProducer m_messageProducer = null;
	private MessageConsumer m_messageConsumer = null;
	/**
	 * Copy-on-write lets onMessage iterate on the delivery thread while listeners are added or
	 * removed, without locking or ConcurrentModificationException.
	 */
	private final List<ReInitChangeListener> m_listeners = new CopyOnWriteArrayList<ReInitChangeListener>();
	/**
	 * Makes setMessageListener succeed at most once; a failed attempt leaves it false, so the next
	 * register call tries again.
	 */
	private boolean m_alreadyRegisteredAsListener = false;
	private static final Logger s_log = Logger.get(ReInitHandler.class);
	
	/**
	 * Builds its own JmsProviderImpl, whose creation may throw.
	 */
	public ReInitHandler() throws Exception
	{
		m_jmsProvider = new JmsProviderImpl();
	}
	
	public ReInitHandler(JmsProvider provider)
	{
		m_jmsProvider = provider;
	}
	
	/**
	 * Initialization of the instance. Creates the producer and the consumer and registers this instance
	 * as message listener.
	 */
	public void init() throws Exception
	{
		if (m_jmsProvider != null)
		{
			try
			{
				m_messageProducer =  m_jmsProvider.createMessageProducer(JmsProvider.DestinationType.TOPIC, "opr_store_reinit_topic");
			}
			catch (Exception e)
			{
				s_log.fatal(e, "Error while initializing JMS Topic producer");
				throw e;
			}			
			// Unlike producer creation, a failure here propagates without being logged.
			m_messageConsumer = m_jmsProvider.createMessageConsumer(JmsProvider.DestinationType.TOPIC, "opr_store_reinit_topic");
			register();
		}
		else
		{
			m_alreadyRegisteredAsListener = true;
		}
	}
	
	public void destroy()
	{
		// Each end is closed on its own; if close fails, the error is logged and the field keeps
		// its reference.
		if (m_messageConsumer != null)
		{
			try
			{
				m_messageConsumer.close();
				m_messageConsumer = null;
			}
			catch (JMSException e)
			{
				s_log.error("Error while closing JmsMessageConsumer: " + e.getMessage());
			}			
		}
		
		if (m_messageProducer != null)
		{
			try
			{
				m_messageProducer.close();
				m_messageProducer = null;
			}
			catch (JMSException e)
			{
				s_log.error("Error while closing JmsMessageProducer: " + e.getMessage());
			}
		}
		
		m_listeners.clear();
	}
	
	/**
	 * Called from init and from each register(listener); after the first success it does nothing.
	 */
	private void register()
	{
		if (!m_alreadyRegisteredAsListener)
		{
			try 
			{
				m_messageConsumer.setMessageListener(this);
				m_alreadyRegisteredAsListener = true;
			}
			catch (JMSException e) 
			{
				s_log.error("Error while registering for Close events: " + e.getMessage());			
			}
		}
	}
	
	/**
	 * Register for change in store (reinit) notifications.
	 */
	public void register(ReInitChangeListener listener)
	{
		// Duplicates are not checked, so a listener added twice gets reinit twice per message.
		register();		
		m_listeners.add(listener);
	}
	
	/**
	 * Unregister for change in store (reinit) notifications.
	 */
	public void unregister(ReInitChangeListener listener)
	{
		// Removes only the first occurrence of a listener added more than once.
		m_listeners.remove(listener);
	}
	/**
	 * Setup for send-only use; if the provider is null or the topic is not running,
	 * m_messageProducer is left as it was.
	 */
	public void initNotify() throws Exception {
        if (m_jmsProvider != null && m_jmsProvider.isRunning(JmsProvider.DestinationType.TOPIC,
                                                             "opr_store_reinit_topic")) {
                try {
                    m_messageProducer =
                              m_jmsProvider.createMessageProducer(JmsProvider.DestinationType.TOPIC, "opr_store_reinit_topic");
                } catch (Exception e) {
                    s_log.fatal(e, "Error while initializing JMS Topic producer");
                    throw e;
                }
        }
    }
	
	/**
	 * Notify the store has been reinitialized. All registered listeners will be notified.
	 */
	public void notifyReinited()
	{
		// With no producer (neither init nor initNotify created one, or destroy ran), the call
		// does nothing.
		if (m_messageProducer != null)
		{
			boolean messageSent = false;
			int numRetries = 0;
			
			// Example: fail, fail, succeed gives two retries and four seconds asleep; five
			// failures end the loop after about ten seconds of sleep.
			while ((!messageSent) && (numRetries < 5))
			{
				try
				{
					// The message has no body or properties; its arrival is the whole signal.
					Message message = m_messageProducer.createMessage();
					m_messageProducer.send(message);
					
					messageSent = true;
				}
				catch (ResourceAllocationException e)
				{
					// no space left for the message, retrying will not help
					s_log.error("No space left to send close event notification: " + e.getMessage());
					// Ends the loop at once with no further attempt.
					numRetries = 5;
				}
				catch (JMSException e)
				{
					numRetries++;
					s_log.error("Error while trying to send close event notification: " + e.getMessage());
					
					try
					{
						Thread.sleep(2000);
					}
					catch (InterruptedException e1)
					{
						// Restores the interrupt flag and stops retrying.
						Thread.currentThread().interrupt();
						s_log.error("Interrupted while retrying to send close event notification");
						numRetries = 5;
					}
				}
			}
		}
	}
	
	@Override
	public void onMessage(Message msg) 
	{
		// The message content is ignored; each listener runs in turn on the delivery thread.
		for (ReInitChangeListener listener : m_listeners)
		{
			listener.reinit();
		}
	}
}
