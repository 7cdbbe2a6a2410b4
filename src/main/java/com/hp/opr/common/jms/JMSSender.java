/*
 * Sends batches of events, OM event updates and action responses as Java object messages to one
 * gateway queue per customer. Each message gets a PAYLOAD_TYPE string property so the receiver can
 * tell the payloads apart. init must run before any send or destroy: it creates the producer,
 * reads three settings (receiving disabled, staging mode, maximum event age) and registers for
 * configuration changes, which configurationUpdated then applies at run time. Events pass through
 * getUnexpiredEvents before sending, and every send goes through the retry loop in sendMessage.
 * The send methods and configurationUpdated are synchronized on the instance, so sends and setting
 * changes never interleave.
 */
package com.hp.opr.common.jms;

import com.hp.opr.common.adapter.data.ActionResponse;
import com.hp.opr.common.model.EventStatisticsType;
import com.hp.opr.common.model.EventWithServerList;
import com.hp.opr.common.model.sync.EventUpdate;
import com.hp.opr.common.util.EventFlowTrace;
import com.hp.opr.common.util.EventStatisticsLogger;
import com.hp.opr.jms.api.JmsException;
import com.hp.opr.jms.api.JmsMessageProducer;
import com.hp.opr.jms.api.JmsProvider;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.ConfigurationListener;
import com.hp.opr.util.api.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

public class JMSSender implements ConfigurationListener {

    private static final Logger s_log = Logger.get(JMSSender.class);

    private JmsMessageProducer m_producer;
    private final EventFlowTrace m_flowTrace;

    private final JmsProvider m_provider;
    private final int m_customerId;
    /**
     * Volatile because init and configurationUpdated write it while senders read it. When true,
     * sendEvents and sendOmEventUpdates throw, but sendEventActionResponses still sends.
     */
    private volatile boolean m_disableReceivingEvents = false;
    private final Configuration m_oprConfig;
    /**
     * Age limit in minutes, derived from the hours setting; zero or a negative value turns the age
     * filter off.
     */
    private int m_maxAgeMinutes = 0;
    /**
     * While true, the age filter is skipped whatever m_maxAgeMinutes holds.
     */
    private boolean m_inStagingMode = false;
    /**
     * Optional; while it is null, dropped-event counts are not recorded anywhere.
     */
    private EventStatisticsLogger m_eventStatisticsLogger = null;

    /**
     * Values for the PAYLOAD_TYPE string property, one for each kind of payload this class sends.
     */
    private static final String EVENT_UPDATES = "EVENT_UPDATES";
    private static final String EVENTS = "EVENTS";
    private static final String PAYLOAD_TYPE = "PAYLOAD_TYPE";
    private static final String ACTION_RESPONSES = "ACTION_RESPONSES";

    public JMSSender(final JmsProvider provider, final Configuration config) {
        // Defaults to customer 1, whose queue is opr_gateway_queue_1.
        this(1, provider, config);
    }

    public JMSSender(final int customerId, final JmsProvider provider, final Configuration config) {
        m_customerId = customerId;
        m_provider = provider;
        m_oprConfig = config;
        s_log.debug("JMSSender initialized");
        m_flowTrace = new EventFlowTrace();
    }

    public synchronized void setEventStatisticsLogger(EventStatisticsLogger eventStatisticsLogger) {
        m_eventStatisticsLogger = eventStatisticsLogger;
    }

    public void init() throws JmsException {
        init(true);
    }

    public void init(boolean enableFlowControl) throws JmsException {
        s_log.debug("ENTER: public void init()");
        // The queue name comes from the customer id, so 7 gives opr_gateway_queue_7; the
        // flow-control flag is passed straight to the provider.
        m_producer = this.m_provider.createMessageProducer(JmsProvider.DestinationType.QUEUE, JmsNames.gatewayQueueName(m_customerId), enableFlowControl);

        if (m_oprConfig != null) {
            m_disableReceivingEvents = m_oprConfig.getBooleanConfigValue("opr.event.receiver.disableReceivingEvents");

            if (m_disableReceivingEvents) {
                s_log.info("Receiving of events is disabled.");
            } else {
                s_log.info("Receiving of events is enabled.");
            }

            // Checks that the key is present first, so a missing key counts as not staging instead
            // of being read as a boolean.
            m_inStagingMode = (m_oprConfig.getConfigValue("opr.staging.mode.enabled") != null
                    && m_oprConfig.getBooleanConfigValue("opr.staging.mode.enabled"));

            if (m_inStagingMode) {
                s_log.info("Staging upgrade mode enabled.");
            } else {
                s_log.info("Staging upgrade mode disabled.");
            }

            int maxAgeHours = m_oprConfig.getIntConfigValue("opr.outdatedEventCheck.maxAgeHours");
            // For example, 24 hours gives 1440 minutes, while 0 or a negative value leaves the
            // filter off.
            m_maxAgeMinutes = maxAgeHours * 60;
            if ((maxAgeHours > 0) && (!m_inStagingMode)) {
                s_log.info("Events older than " + maxAgeHours + " hours will be automatically dropped.");
            } else {
                s_log.info("Maximum event age check is disabled.");
            }
            // Registered only after all three values are read; from here on, changes to them reach
            // configurationUpdated.
            m_oprConfig.addConfigurationListener(this);
        } else {
            // Without a configuration, receiving is enabled, the age filter is off, staging is off
            // and no listener is registered.
            m_disableReceivingEvents = false;
            s_log.info("Receiving of events is enabled.");
            m_maxAgeMinutes = 0;
            s_log.info("Maximum event age check is disabled.");
            m_inStagingMode = false;
            s_log.info("Staging upgrade mode disabled.");
        }
        s_log.debug("EXIT: public void init()");
    }

    public void destroy() {
        s_log.debug("ENTER: public void destroy()");
        // The listener was only registered when a configuration exists. The producer closed next
        // is the one init created, and a failure to close is only logged.
        if (m_oprConfig != null)
            m_oprConfig.removeConfigurationListener(this);
        try {
            m_producer.close();
        } catch (final JMSException e) {
            s_log.info("Problem closing the JMS Sender:\n" + e.getMessage());
        }
        s_log.debug("EXIT: public void destroy()");
    }

    // Retries up to five times, pausing 10 ms between attempts.
    private void sendMessage(ObjectMessage message, String what) throws JmsException {
        int retry = 5;
        boolean sent = false;

        do {
            try {
                m_producer.send(message);
                sent = true;
            } catch (final JMSException e) {
                // retry-- > 0 lets the first five failures pass with a warning. The sixth failure
                // logs an error and throws, so at most six sends are tried.
                if (retry-- > 0) {
                    s_log.warn(e, "Error while sending ", what, " - retrying");
                } else {
                    s_log.error(e, "Error while sending ", what);
                    throw new JmsException("Failed to send " + what, e);
                }
            }
            if (!sent) {
                try {
                    Thread.sleep(10);
                } catch (final InterruptedException ie) {
                    s_log.info("interrupted");
                    // Restores the interrupt flag before aborting the send, so the caller can
                    // still see the interruption.
                    Thread.currentThread().interrupt();
                    throw new JmsException("sending interrupted while waiting before next retry", ie);
                }
            }
        } while (!sent);
    }

    public synchronized void sendEvents(final List<EventWithServerList> events) throws JmsException {

        if (s_log.isDebugEnabled())
            s_log.debug("ENTER: public void sendEvents(final Collection<Event> events)");

        // Checked before filtering, so a disabled receiver drops nothing and records no
        // statistics.
        if (m_disableReceivingEvents) {
            throw new JmsException("Receiving events is disabled.");
        }

        List<EventWithServerList> acceptedEvents = getUnexpiredEvents(events);

        if (m_eventStatisticsLogger != null) {
            // The filter returns either the same list or a subset of it, so this difference is the
            // number of outdated events. For example, 10 in and 7 accepted records 3.
            int droppedCount = events.size() - acceptedEvents.size();
            if (droppedCount > 0) {
                m_eventStatisticsLogger.addMetricValue(EventStatisticsType.DISCARDED_BY_EVENTAGE, droppedCount);
            }
        }

        // An empty batch, or one where every event is outdated, sends no message and writes no
        // flow trace.
        if (acceptedEvents.isEmpty()) {
            s_log.debug("No events to send.");
        } else {
            try {
                ObjectMessage message = m_producer.createObjectMessage();
                if (message == null) {
                    throw new JmsException("Failed to create JMS message.");
                }
                message.setStringProperty(PAYLOAD_TYPE, EVENTS);
                // The cast requires the list to be Serializable. The filter builds an ArrayList,
                // and when the filter is off the caller's own list is sent.
                message.setObject((Serializable) acceptedEvents);
                sendMessage(message, "events");
            } catch (final JMSException e) {
                throw new JmsException("Failed to send events", e);
            }
            // Traces the accepted events together with the size of the original batch.
            m_flowTrace.trace("JMSSender: Event put on JMS Bus for customer " + m_customerId, acceptedEvents, events.size());
        }
        s_log.debug("EXIT: public void sendEvents(final Collection<Event> events)");
    }

    /**
     * Keeps events whose creation time is not before now minus m_maxAgeMinutes, and always keeps
     * events without a creation time. Example: with 120 minutes at 10:00 the watermark is 08:00,
     * so an event created at 07:59 is dropped and one created at 08:00 is kept. When the filter is
     * off (limit not positive, or staging mode) the input list itself is returned.
     */
    public synchronized List<EventWithServerList> getUnexpiredEvents(final List<EventWithServerList> events) {
        List<EventWithServerList> acceptedEvents;
        if ((m_maxAgeMinutes > 0) && (!m_inStagingMode)) {
            acceptedEvents = new ArrayList<EventWithServerList>(events.size());
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, -m_maxAgeMinutes);
            Date watermark = calendar.getTime();
            // Read once before the loop; dropped events are traced only when tracing is on.
            boolean isTraceEnabled = m_flowTrace.isTraceEnabled();
            for (EventWithServerList event : events) {
                if ((event.getTimeCreated() == null) || (!event.getTimeCreated().before(watermark))) {
                    acceptedEvents.add(event);
                } else {
                    if (isTraceEnabled) {
                        m_flowTrace.trace("JMSSender: Dropping outdated event for customer " + m_customerId + ". Event must be created after '" + watermark.toString()
                                + "'. Event creation time '" + event.getTimeCreated().toString() + "'.", event.getId());
                    }
                }
            }
        } else {
            acceptedEvents = events;
        }

        return acceptedEvents;
    }

    public synchronized void sendOmEventUpdates(final List<EventUpdate> eventUpdates) throws JmsException {
        if (s_log.isDebugEnabled())
            s_log.debug("ENTER: public void sendOmEventUpdates(final List<EventUpdate> eventUpdates)");

        // Same gate as sendEvents, but there is no age filter or empty check here, so an empty
        // list is still sent as a message.
        if (m_disableReceivingEvents) {
            throw new JmsException("Receiving events is disabled.");
        }
        try {
            ObjectMessage message = m_producer.createObjectMessage();
            message.setStringProperty(PAYLOAD_TYPE, EVENT_UPDATES);
            message.setObject((Serializable) eventUpdates);
            this.sendMessage(message, "OM event updates");

            // Each update is traced by its event id, and only after the send has succeeded.
            if (m_flowTrace.isTraceEnabled()) {
                for (final EventUpdate eventUpdate : eventUpdates) {
                    m_flowTrace.trace("JMSSender: UpdateEvent put on JMS Bus by EventGateway", eventUpdate.getEventId());
                }

            }

        } catch (final JMSException e) {
            throw new JmsException("Failed to send OM event updates", e);
        }
        if (s_log.isDebugEnabled())
            s_log.debug("EXIT: public void sendOmEventUpdates(final List<EventUpdate> eventUpdates)");
    }

    public synchronized void sendEventActionResponses(final List<ActionResponse> eventActionResponses) throws JmsException {
        // A null or empty list sends nothing. This method does not check the receiving-disabled
        // flag.
        if ((null != eventActionResponses) && (!eventActionResponses.isEmpty())) {
            s_log.debug("sending ", eventActionResponses.size(), " ActionResponses");

            try {
                ObjectMessage message = m_producer.createObjectMessage();
                message.setStringProperty(PAYLOAD_TYPE, ACTION_RESPONSES);
                message.setObject((Serializable) eventActionResponses);
                sendMessage(message, "EventActionResponses");

                if (m_flowTrace.isTraceEnabled()) {
                    for (final ActionResponse actionResponse : eventActionResponses) {
                        m_flowTrace.trace("ActionResponse put on JMS Bus by EventGateway for event ", actionResponse.getKeyId());
                    }
                }

            } catch (final JMSException e) {
                throw new JmsException("Failed to send OM event updates", e);
            }
        }
    }

    /**
     * Reacts only to the three keys that init reads and ignores any other key. A change takes
     * effect on the next send, because sends read these fields under the same lock.
     */
    public synchronized void configurationUpdated(String key) {
        if (key.equals("opr.event.receiver.disableReceivingEvents")) {
            s_log.debug("Configuration changed for key: ", key);
            m_disableReceivingEvents = m_oprConfig.getBooleanConfigValue("opr.event.receiver.disableReceivingEvents");

            if (m_disableReceivingEvents) {
                s_log.info("Receiving of events has been disabled.");
            } else {
                s_log.info("Receiving of events has been enabled.");
            }
        } else if (key.equals("opr.staging.mode.enabled")) {
            // Turning staging on also suspends the age filter, because getUnexpiredEvents tests
            // both fields on every call.
            m_inStagingMode = (m_oprConfig.getConfigValue("opr.staging.mode.enabled") != null
                    && m_oprConfig.getBooleanConfigValue("opr.staging.mode.enabled"));

            if (m_inStagingMode) {
                s_log.info("Staging upgrade mode enabled.");
            } else {
                s_log.info("Staging upgrade mode disabled.");
            }
        } else if (key.equals("opr.outdatedEventCheck.maxAgeHours")) {
            s_log.debug("Configuration changed for key: ", key);
            int maxAgeHours = m_oprConfig.getIntConfigValue("opr.outdatedEventCheck.maxAgeHours");
            // Recomputed the same way as in init: hours times 60.
            m_maxAgeMinutes = maxAgeHours * 60;
            if ((maxAgeHours > 0) && (!m_inStagingMode)) {
                s_log.info("Events older than " + maxAgeHours + " hours will be automatically dropped.");
            } else {
                s_log.info("Maximum event age check has been disabled.");
            }
        }
    }

    /**
     * Sets the limit in minutes directly, bypassing the hours setting; a later maxAgeHours change
     * overwrites it.
     */
    synchronized void setMaxAgeMinutes(final int maxAgeMinutes) {
        s_log.debug("Setting maxAgeMinutes to ", maxAgeMinutes);
        m_maxAgeMinutes = maxAgeMinutes;
    }
}
