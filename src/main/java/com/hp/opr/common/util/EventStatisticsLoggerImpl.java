package com.hp.opr.common.util;

import com.hp.opr.common.features.Feature;
import com.hp.opr.common.features.FeatureService;
import com.hp.opr.common.model.EventStatistics;
import com.hp.opr.common.model.EventStatisticsType;
import com.hp.opr.common.store.EventStatisticsAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A EventStatisticsLoggerImpl.
 *
 */
public class EventStatisticsLoggerImpl implements EventStatisticsLogger {

    /**
     * Reference to Logger.
     */
    private static final Logger s_log = Logger.get(EventStatisticsLoggerImpl.class);

    /**
     * the hostname.
     */
    private static final String s_hostname = BsmEnvironment.getLocalHostInfoFromInetAddress().getDnsName();

    /**
     * Time interval for which metrics are aggregated before storing in the db
     * in minutes.
     */
    private static final long DEFAULT_INTERVAL_MINUTES = 5;

    /**
     * Time interval for which metrics are aggregated before storing in the db
     * in milliseconds.
     */
    private static long s_intervalMillis = DEFAULT_INTERVAL_MINUTES * 60 * 1000;

    /**
     * StoreSessionBuilder to create a database session.
     */
    private final StoreSessionBuilder m_storeSessionBuilder;

    /**
     * Feature Service to access features.
     */
    private final FeatureService m_featureService;

    /**
     * Service for running tasks after a specified delay.
     */
    private final ScheduledExecutorService m_execService = Executors.newScheduledThreadPool(1);

    /**
     * StartMillis.
     */
    private long m_startMillis;

    /**
     * An array of metrics.
     */
    private final long[] m_metrics = new long[EventStatisticsType.values().length];

    /**
     * @param storeSessionBuilder
     *            the StoreSessionBuilder
     * @param featureService
     *            the FeatureService
     */
    public EventStatisticsLoggerImpl(final StoreSessionBuilder storeSessionBuilder,
            final FeatureService featureService) {
        m_storeSessionBuilder = storeSessionBuilder;
        m_featureService = featureService;
    }

    /**
     * Initialize metrics to 0 and schedules periodic database logging of the metrics.
     */
    public void init() {
        // Counters start from zero even when periodic flushing is not scheduled.
        for (int i = 0; i < m_metrics.length; i++) {
            m_metrics[i] = 0;
        }

        // Only with FULL_EVENT_MANAGEMENT is anything written. Otherwise addMetricValue still
        // accumulates, but no flush runs.
        if (m_featureService.isFeatureEnabled(Feature.FULL_EVENT_MANAGEMENT)) {
            long currentMillis = System.currentTimeMillis();
            // Runs are aligned to interval boundaries since the epoch. Example: interval 300000,
            // now 1000123456, remainder 223456, first run in 76544 ms, and the first interval
            // starts at 999900000.
            long millisInInterval = currentMillis % s_intervalMillis;
            long delay = s_intervalMillis - millisInInterval;
            m_startMillis = currentMillis - millisInInterval;
            m_execService.scheduleAtFixedRate(new DbLogger(), delay, s_intervalMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Shuts down the executor and awaits the termination of its thread.
     */
    public void destroy() {
        // Any flush already running may finish, for up to 10 seconds. Values added since the last
        // flush are not written.
        m_execService.shutdown();
        try {
            m_execService.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * An Inner Class to Log an event statistics to db (taking time period into
     * account).
     */
    class DbLogger implements Runnable {
        /**
         * Method to insert the metrics into db.
         */
        @Override
        public void run() {
            Date startDate = new Date(m_startMillis);
            // Each run labels its records with the nominal interval start and then advances it by
            // one interval, regardless of when the run actually fires.
            m_startMillis += s_intervalMillis;

            StoreSession session = null;

            List<EventStatistics> stats = new ArrayList<EventStatistics>(m_metrics.length);
            // Read and reset happen under the lock that addMetricValue uses, so no increment falls
            // between the snapshot and the reset.
            synchronized (m_metrics) {
                for (EventStatisticsType type : EventStatisticsType.values()) {
                    // log only metrics that actually have some value other than 0
                    if (m_metrics[type.ordinal()] != 0) {
                        EventStatistics stat = new EventStatistics(startDate, s_intervalMillis, type,
                                m_metrics[type.ordinal()], s_hostname);
                        stats.add(stat);
                        // reset metric value
                        m_metrics[type.ordinal()] = 0;
                    }
                }
            }

            // The database write happens outside the lock, so adds are not blocked during it. On
            // StoreAccessException the snapshot is logged and dropped, because the counters were
            // already reset.
            try {
                session = m_storeSessionBuilder.createSession();
                EventStatisticsAccess statisticsAccess = session.getEventStatisticsAccess();
                statisticsAccess.addEventStatistics(stats);
                session.commit();
            } catch (StoreAccessException e) {
                s_log.error(e);
            } finally {
                // session stays null if createSession threw.
                if (null != session && session.isOpen()) {
                    session.close();
                }
            }
        }
    }

    /**
     * Add metric value to the interval.
     *
     * @param metricName
     *            the name of the metrics to be added.
     * @param metricValue
     *            the value of the metrics to be added.
     *
     * @see com.hp.opr.common.util.EventStatisticsLogger#addMetricValue(com.hp.opr.common.model.EventStatisticsType,
     *      long)
     */
    @Override
    public void addMetricValue(final EventStatisticsType metricName, final long metricValue) {
        synchronized (m_metrics) {
            // The ordinal indexes the array, which is sized to EnumSet values().length.
            m_metrics[metricName.ordinal()] += metricValue;
        }
    }
}
