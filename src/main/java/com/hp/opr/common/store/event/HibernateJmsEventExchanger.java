/*
 * Publishes lists of store update, insert and delete events as JMS object messages on a shared
 * topic, and hands the lists received from other instances to the registered RemoteEventListener
 * objects. Each message carries the event kind as an int property and this instance's random id as
 * a string property. The inner listener drops messages whose id matches its own, so an instance
 * does not re-handle its own changes. The constructor obtains the producer and consumer, either
 * supplied or created. init attaches the listener to the consumer, and destroy closes both ends
 * and clears the listener set.
 */
package com.hp.opr.common.store.event;

import com.hp.opr.jms.api.JmsMessageProducer;
import com.hp.opr.jms.api.JmsProvider;
import com.hp.opr.util.api.logger.Logger;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

public class HibernateJmsEventExchanger implements HibernateEventExchanger
{
	/**
	 * String property holding the sender's id; onMessage compares it with m_id.
	 */
	public static final String EVENT_SOURCE_TAG = "event_source";
	public static final String EVENT_TYPE_KEY = "event_type";
	/**
	 * Values stored under EVENT_TYPE_KEY; onMessage dispatches on them, and any other value is
	 * only logged.
	 */
	public static final int UPDATE_EVENT = 1;
	public static final int INSERT_EVENT = 2;
	public static final int DELETE_EVENT = 3;
	
	private static final Logger s_log = Logger.get(HibernateJmsEventExchanger.class);
	
	/**
	 * Runs on the consumer's delivery thread once init attaches it, and passes each foreign list
	 * to every registered remote listener by event type.
	 */
	private final class HibernateMessageListener implements MessageListener
	{
		@Override
		public void onMessage(Message msg)
		{
			try
			{
				if (msg instanceof ObjectMessage)
				{
					ObjectMessage objMsg = (ObjectMessage)msg;
					s_log.debug("received message: type=" + objMsg.getIntProperty(EVENT_TYPE_KEY) + ", sourceTag=" +
							objMsg.getStringProperty(EVENT_SOURCE_TAG));
					
					// events sent by this instance are ignored
					if (!objMsg.getStringProperty(EVENT_SOURCE_TAG).equals(m_id))
					{
						if (objMsg.getIntProperty(EVENT_TYPE_KEY) == UPDATE_EVENT) {
							// The payload is the list another instance passed to sendUpdateEvents.
							List<StoreUpdateEvent> storeUpdateEvent = (List<StoreUpdateEvent>)objMsg.getObject();
							// Collections.synchronizedSet does not lock its iterators, so the set
							// is locked by hand for the loop; a register or unregister call on
							// another thread waits until dispatch ends.
							synchronized(m_remoteListener) 
							{
								for (RemoteEventListener listener : m_remoteListener)
								{
									listener.remoteEntitiesUpdated(storeUpdateEvent);
								}
							}
						} else if (objMsg.getIntProperty(EVENT_TYPE_KEY) == DELETE_EVENT) {
							List<StoreDeleteEvent> storeDeleteEvent = (List<StoreDeleteEvent>)objMsg.getObject();
							synchronized(m_remoteListener) 
							{
								for (RemoteEventListener listener : m_remoteListener)
								{
									listener.remoteEntitiesDeleted(storeDeleteEvent);
								}
							}
						} else if (objMsg.getIntProperty(EVENT_TYPE_KEY) == INSERT_EVENT) {
							List<StoreInsertEvent> storeInsertEvent = (List<StoreInsertEvent>)objMsg.getObject();
							synchronized(m_remoteListener) 
							{
								for (RemoteEventListener listener : m_remoteListener)
								{
									listener.remoteEntitiesInserted(storeInsertEvent);
								}
							}
						} else {
							s_log.fatal("Event type is not known. Value of event type is: " + objMsg.getIntProperty(EVENT_TYPE_KEY));
						}						
					}						
				}				
				// Also reached for own messages and for non-object messages; a JMSException thrown
				// earlier skips it and is only logged.
				msg.acknowledge();
			}
			catch (JMSException e)
			{
				s_log.fatal(e, "Error while extracting store event from JMS message");
			}
			
		}	
	}
	
	private final HibernateMessageListener m_listener = new HibernateMessageListener();
	private JmsMessageProducer m_storeEventProducer;
	private MessageConsumer m_storeEventConsumer;
	/**
	 * Random tag for this instance, written as EVENT_SOURCE_TAG on every outgoing message.
	 */
	private String m_id;
	private Set<RemoteEventListener> m_remoteListener;
	
	public HibernateJmsEventExchanger(
			JmsProvider provider, 
			String subscriptionId, 
			JmsMessageProducer storeUpdateEventProducer, 
			MessageConsumer storeUpdateEventConsumer) 
			throws Exception 
	{
		Random random = new Random();
		// Gives a string such as "0.41823..." from a double in [0,1).
		m_id = Double.toString(random.nextDouble());
		s_log.debug("initialized with id '" + m_id + "'");
		
		// Synchronized because listener registration and dispatch can run on different threads.
		m_remoteListener = Collections.synchronizedSet(new HashSet<RemoteEventListener>());
		
		// A supplied producer is used as is; null means a topic producer is created, and a
		// creation failure is logged and rethrown, so no instance is built.
		if (storeUpdateEventProducer == null) 
		{
			try 
			{
				m_storeEventProducer = provider.createMessageProducer(JmsProvider.DestinationType.TOPIC, "opr_store_update_event_topic");
			}
			catch (Exception e) 
			{
				s_log.fatal(e, "Error while initializing JMS Topic producer");
				throw e;
			}
		}
		else 
		{
			m_storeEventProducer = storeUpdateEventProducer;
		}
		
		if (storeUpdateEventConsumer == null)
		{
			// Without a subscription id a plain topic consumer is made; with one, a durable
			// subscriber of that name, which per JMS keeps messages published while it is
			// inactive.
			if (subscriptionId == null) 
			{
				m_storeEventConsumer = provider.createMessageConsumer(JmsProvider.DestinationType.TOPIC, "opr_store_update_event_topic");
			}
			else 
			{
				m_storeEventConsumer = provider.createDurableSubscriber("opr_store_update_event_topic", subscriptionId);
			}
		}
		else 
		{
			m_storeEventConsumer = storeUpdateEventConsumer;
		}
	}
	
	/**
	 * Lets the provider create both the producer and the consumer.
	 */
	public HibernateJmsEventExchanger(JmsProvider provider, String subscriptionId) throws Exception 
	{
		this(provider, subscriptionId, null, null);
	}
	
	@Override
	public void sendUpdateEvents(List<StoreUpdateEvent> storeUpdateEvents) throws JMSException
	{
		// Null or empty lists return without sending, so receivers never get an empty list.
		if (storeUpdateEvents == null || storeUpdateEvents.isEmpty())
		{
			return;
		}
		try
		{
			ObjectMessage message = m_storeEventProducer.createObjectMessage();
			// The list must be Serializable (an ArrayList is), otherwise the cast throws
			// ClassCastException.
			message.setObject((Serializable)storeUpdateEvents);
			message.setIntProperty(EVENT_TYPE_KEY, UPDATE_EVENT);
			// Lets this instance's own consumer skip the message when the topic delivers it back.
			message.setStringProperty(EVENT_SOURCE_TAG, m_id);
			m_storeEventProducer.send(message);
		}
		catch (JMSException e)
		{
			s_log.error(e, "Error while trying to send store update event to JMS infrastructure");
			// Logged, then rethrown so the caller sees the failure.
			throw e;
		}
	}
	
	@Override
	public void sendInsertEvents(List<StoreInsertEvent> storeInsertEvents) throws JMSException
	{
		if (storeInsertEvents == null || storeInsertEvents.isEmpty())
		{
			return;
		}
		try
		{
			ObjectMessage message = m_storeEventProducer.createObjectMessage();
			message.setObject((Serializable)storeInsertEvents);
			message.setIntProperty(EVENT_TYPE_KEY, INSERT_EVENT);
			message.setStringProperty(EVENT_SOURCE_TAG, m_id);
			m_storeEventProducer.send(message);
		}
		catch (JMSException e)
		{
			s_log.error(e, "Error while trying to send insert update event to JMS infrastructure");
			throw e;
		}		
	}
	
	@Override
	public void sendDeleteEvents(List<StoreDeleteEvent> storeDeleteEvents) throws JMSException
	{
		if (storeDeleteEvents == null || storeDeleteEvents.isEmpty())
		{
			return;
		}
		try
		{
			ObjectMessage message = m_storeEventProducer.createObjectMessage();
			message.setObject((Serializable)storeDeleteEvents);
			message.setIntProperty(EVENT_TYPE_KEY, DELETE_EVENT);
			message.setStringProperty(EVENT_SOURCE_TAG, m_id);
			m_storeEventProducer.send(message);
		}
		catch (JMSException e)
		{
			s_log.error(e, "Error while trying to send delete update event to JMS infrastructure");
			throw e;
		}		
	}

	@Override
	public void init()
	{
		s_log.debug("initialized");
		try
		{
			// No remote listener is called before this runs; a failure surfaces as
			// IllegalStateException.
			m_storeEventConsumer.setMessageListener(m_listener);
		}
		catch (JMSException e)
		{
			s_log.fatal(e, "Error while initializing HibernateEventExchanger");
			throw new IllegalStateException("Error while initializing HibernateEventExchanger", e);
		}
	}

	@Override
	public void destroy()
	{
		try
		{
			// The finally closes the producer even if closing the consumer throws; a JMSException
			// is only logged at info, and the listener set is still cleared.
			try
			{
				m_storeEventConsumer.close();
			}
			finally
			{
				m_storeEventProducer.close();
			}
		}
		catch (JMSException e)
		{
			s_log.info(e, "Exception during destruction of HibernateEventExchanger");
		}
		m_remoteListener.clear();
	}

	@Override
	public boolean registerRemoteEventListener(RemoteEventListener listener)
	{
		// False if an equal listener is already registered.
		return m_remoteListener.add(listener);		
	}

	@Override
	public boolean unregisterRemoteEventListener(RemoteEventListener listener)
	{
		// False if the listener was not registered.
		return m_remoteListener.remove(listener);
	}
}
