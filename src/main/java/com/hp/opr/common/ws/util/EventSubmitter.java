package com.hp.opr.common.ws.util;

import com.hp.opr.common.features.Feature;
import com.hp.opr.common.features.FeatureChangeListener;
import com.hp.opr.common.features.FeatureService;
import com.hp.opr.common.jms.JMSSender;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventWithServerList;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.sync.EventUpdate;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.common.util.EventStatisticsLogger;
import com.hp.opr.jms.api.JmsException;
import com.hp.opr.jms.api.JmsProvider;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Event submitter sends events to JMS, one sender per customer.
 */
public class EventSubmitter {

    /** Log utility */
    private static final Logger s_log = com.hp.opr.util.api.logger.Logger.get(EventSubmitter.class);

    /** JMS Sender objects for individual customers/tenants. */
    private final Map<Integer, JMSSender> m_customerSenders = new HashMap<Integer, JMSSender>();

    /** JMS Provider instance used to create the sender for a particular customer. */
    private JmsProvider m_provider = null;

    /** OPR configuration instance. */
    private Configuration m_oprConfig = null;

    /** Common feature service, which tells which features are enabled */
    private FeatureService m_featureService;

    /** Counts the events that the senders discard by age. */
    private EventStatisticsLogger m_eventStatisticsLogger;

    /** Listener for handling feature changes */
    private FeatureChangeListener m_featureListener;

    /**
     * To be in sync with the features enabled for the system.
     */
    private volatile boolean m_saasEnabled;
    /**
     * Volatile so values written by initFeatureInfo, including from the change listener, are seen
     * by threads calling the submit methods without locking.
     */
    private volatile boolean m_eventStoreEnabled;

    /**
     * Default constructor.
     */
    public EventSubmitter() {
        this(null);
    }

    /**
     * Constructor for test purposes.
     *
     * @param sender preset JMSSender instance for the default customer.
     */
    EventSubmitter(JMSSender sender) {
        if (sender != null) {
            // Presetting customer 1 means getSender never builds a sender for that customer from
            // the provider.
            m_customerSenders.put(1, sender);
        }
    }

    /**
     * Initialize.
     */
    public void init() {

        // Provider, configuration and feature service must all be set before init, since senders
        // and the feature flags depend on them.
        if (m_provider == null) {
            throw new IllegalArgumentException("JmsProvider is null");
        }

        if (m_oprConfig == null) {
            throw new IllegalArgumentException("OprConfig is null");
        }

        if (m_featureService == null) {
            throw new IllegalArgumentException("FeatureService is null");
        }

        m_featureListener = new FeatureChangeListener() {
            @Override
            public void featuresChanged() {
                initFeatureInfo();
            }
        };
        // Registering before the first read means a feature change made in between still triggers
        // a refresh.
        m_featureService.registerForChanges(m_featureListener);

        initFeatureInfo();

        s_log.debug("EventSubmitter initialized");
    }

    /**
     * Destroy.
     */
    public void destroy() {
        m_featureService.deregisterFromChanges(m_featureListener);
        synchronized (m_customerSenders) {
            for (JMSSender sender : m_customerSenders.values()) {
                sender.destroy();
            }
            // Emptied so a later getSender builds a fresh sender instead of returning a destroyed
            // one.
            m_customerSenders.clear();
        }
    }

    /**
     * Initialize feature info on initial load and on feature changes
     */
    private void initFeatureInfo() {
        m_saasEnabled = m_featureService.isFeatureEnabled(Feature.SAAS);
        if (m_saasEnabled) {
            s_log.info("SaaS is ENABLED");
        } else {
            s_log.info("SaaS is DISABLED");
        }

        m_eventStoreEnabled = m_featureService.isFeatureEnabled(Feature.EVENT_STORE);
        if (m_eventStoreEnabled) {
            s_log.info("Event store is ENABLED");
        } else {
            s_log.info("Event store is DISABLED");
        }
    }

    /**
     * Set a JMS provider.
     *
     * @param provider JMS provider
     */
    public void setProvider(JmsProvider provider) {
        m_provider = provider;
    }

    /**
     * Set OPR configuration.
     *
     * @param oprConfig OPR configuration instance
     */
    public void setOprConfig(Configuration oprConfig) {
        m_oprConfig = oprConfig;
    }

    /**
     * Set FeatureService for feature info.
     *
     * @param featureService feature service instance
     */
    public void setFeatureService(FeatureService featureService) {
        m_featureService = featureService;
    }

    /**
     * Set the statistics logger that each sender is handed.
     *
     * @param eventStatisticsLogger event statistics logger
     */
    public void setEventStatisticsLogger(EventStatisticsLogger eventStatisticsLogger) {
        m_eventStatisticsLogger = eventStatisticsLogger;
    }

    /**
     * Get ready to submit events specific to a customer ID.
     *
     * @param customerId customer ID.
     *
     * @throws JmsException
     */
    private JMSSender getSender(int customerId) throws JmsException {

        synchronized (m_customerSenders) {
            JMSSender sender = m_customerSenders.get(customerId);

            if (sender == null) {
                try {
                    sender = new JMSSender(customerId, m_provider, m_oprConfig);
                    sender.setEventStatisticsLogger(m_eventStatisticsLogger);
                    // The sender is cached only after init succeeds, so a failed init is tried again
                    // on the next call for that customer.
                    sender.init();
                    m_customerSenders.put(customerId, sender);
                } catch (JmsException e) {
                    String detail = "Failed to initialize JMSSender for customer " + customerId + ".";
                    s_log.error(e, detail);
                    throw e;
                }
            }

            return sender;
        }
    }

    /**
     * Submit a list of enriched events, clearing their forwarding lists.
     *
     * @param events events to be submitted
     *
     * @throws JmsException
     */
    public void submitEvents(List<EventWithServerList> events) throws JmsException {
        submitEvents(events, true);
    }

    /**
     * Submit a list of enriched events to JMS.
     *
     * @param events events to be submitted
     * @param clearFL if forwarding list for the event should be cleared.
     *
     * @throws JmsException
     */
    public void submitEvents(List<EventWithServerList> events, boolean clearFL) throws JmsException {

        s_log.debug("ENTER: public void submitEvents(List<EventWithServerList> events)");

        if (events == null || events.isEmpty()) {
            s_log.debug("EXIT: public void submitEvents(List<EventWithServerList> events)");
            return;
        }

        Date now = new Date();
        Event event;
        ForwardingInfoCollection fwInfos;
        List<EventWithServerList> acceptedEvents = new ArrayList<EventWithServerList>(events.size());
        // Starts at the default customer 1, matching the only customer accepted when SaaS is
        // disabled.
        int currentCustomerId = 1;

        for (EventWithServerList eventWithServerList : events) {

            event = eventWithServerList.getEvent();
            fwInfos = eventWithServerList.getFwInfos();

            // The list is cleared before validation, so events dropped below also lose their
            // forwarding list.
            if (clearFL && fwInfos != null && !fwInfos.isEmpty()) {
                fwInfos.clear();
            }

            if (event.getId() == null) {
                s_log.error("dropped event due to missing ID.");
                continue;
            }

            // events missing any of the following attributes (or value) are dropped
            if (event.getTimeCreated() == null
                    || event.getTitle() == null
                    || event.getTitle().isEmpty()
                    || event.getSeverity() == null) {

                s_log.error("dropped event due to some missing required attributes: " + event.getId());
                continue;
            }

            // Every event accepted in one call gets the same received time.
            event.setTimeReceived(now);

            if (event.getPriority() == null) {
                // A missing priority defaults to NONE before sending.
                event.setPriority(Priority.NONE);
            }

            int customerId = event.getCustomerId();

            if (customerId == -1) {
                s_log.error("dropped event due to invalid customer ID: " + event.getId());
                continue;
            }

            // Without SaaS only customer 1 is accepted; any other ID is dropped, not rejected with
            // an error.
            if (!m_saasEnabled && customerId != 1) {
                s_log.error("dropped event due to unsupported customer ID: " + event.getId());
                continue;
            }

            // Events are grouped into runs of consecutive events with the same customer, and a run
            // is sent when the customer changes, so input order is kept. Customers 1, 1, 2, 1 give
            // three sends: [1, 1], [2], [1].
            if (customerId != currentCustomerId) {

                // Empty when the first accepted event belongs to a customer other than 1, so
                // nothing is sent and the loop just switches customer.
                if (!acceptedEvents.isEmpty()) {
                    JMSSender sender = getSender(currentCustomerId);
                    try {
                        sender.sendEvents(acceptedEvents);
                    } catch (JmsException e) {
                        s_log.error(e, "Failed to send events");
                        // Rethrowing stops the whole call: runs already sent stay sent, and the
                        // current run and the rest of the list are not sent.
                        throw e;
                    }
                    acceptedEvents.clear();
                }

                currentCustomerId = customerId;
            }

            acceptedEvents.add(eventWithServerList);
        }

        if (!acceptedEvents.isEmpty()) {
            JMSSender sender = getSender(currentCustomerId);
            try {
                sender.sendEvents(acceptedEvents);
            } catch (JmsException e) {
                s_log.error(e, "Failed to send events");
                throw e;
            }
            acceptedEvents.clear();
        }

        s_log.debug("EXIT: public void submitEvents(List<EventWithServerList> events)");
    }

    /**
     * Submit a list of event updates for the default customer, if the event store is
     * enabled and SaaS is not.
     *
     * @param eventUpdateList events Update to be submitted
     *
     * @throws JmsException
     */
    public void submitEventUpdates(List<EventUpdate> eventUpdateList) throws JmsException {

        // Updates are dropped without logging unless the event store is enabled and SaaS is
        // disabled.
        if (!m_eventStoreEnabled) {
            return;
        }

        if (m_saasEnabled) {
            return;
        }

        s_log.debug("ENTER: public void submitEventUpdates(List<EventUpdate> eventUpdateList)");

        // Updates always go to the default customer 1.
        int currentCustomerId = 1;

        try {
            JMSSender sender = getSender(currentCustomerId);
            sender.sendOmEventUpdates(eventUpdateList);
        } catch (JmsException e) {
            s_log.error(e, "Failed to send event updates");
            throw e;
        }

        s_log.debug("EXIT: public void submitEventUpdates(List<EventUpdate> eventUpdateList)");
    }
}
