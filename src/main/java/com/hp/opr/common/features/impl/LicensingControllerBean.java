/*
 * Runs the licensing work once per period on one background thread: each run reads the distinct
 * nodes from the event store, has TargetConnectorCounter store a count and prune old ones, then
 * has LicenseReportingClient report the same nodes. init starts the schedule and destroy stops it.
 * The first run is delayed so that it falls one period after the latest stored count, which keeps
 * that spacing across restarts.
 */
package com.hp.opr.common.features.impl;

import com.hp.opr.common.features.model.TargetConnectorCountState;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.store.TargetConnectorCountStateAccess;
import com.hp.opr.util.api.logger.Logger;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LicensingControllerBean {

    private final static Logger s_log = Logger.get(LicensingControllerBean.class);

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    private static final long DEFAULT_RECOUNT_PERIOD_MSEC = 24L * 60 * 60 * 1000;

    /**
     * A single thread, so runs never overlap; a slow run delays the next one rather than running
     * beside it.
     */
    private final ScheduledExecutorService m_execService = Executors.newSingleThreadScheduledExecutor();

    private final LicenseReportingClient m_licenseReporter;
    private final TargetConnectorCounter m_targetConnectorCounter;
    private final StoreSessionBuilder m_storeSessionBuilder;
    private final long m_recountPeriod;

    public LicensingControllerBean(LicenseReportingClient licenseReporter, TargetConnectorCounter targetConnectorCounter, StoreSessionBuilder storeSessionBuilder) {
        this(licenseReporter, targetConnectorCounter, storeSessionBuilder, DEFAULT_RECOUNT_PERIOD_MSEC);
    }

    public LicensingControllerBean(LicenseReportingClient licenseReporter, TargetConnectorCounter targetConnectorCounter, StoreSessionBuilder storeSessionBuilder, long periodMsec) {
        m_recountPeriod = periodMsec;
        m_licenseReporter = licenseReporter;
        m_targetConnectorCounter = targetConnectorCounter;
        m_storeSessionBuilder = storeSessionBuilder;
    }

    public void init() {
        Date timestampOfLastCount = getLatestCount();

        // Null collaborators only cause a warning here; the task checks them and skips them on
        // each run.
        if (m_licenseReporter == null) {
            s_log.warn("License Reporting Client is null");
        }
        if (m_targetConnectorCounter == null) {
            s_log.warn("TargetConnector counter is null");
        }

        // wait for the rest of the period if the last count is recent
        long delay = 0L;
        // With the default period, a count stored 10 hours ago gives diff 36,000,000 ms and a
        // delay of 14 hours; a count 30 hours old, or no count at all, gives delay 0 and an
        // immediate first run.
        if (timestampOfLastCount != null) {
            long now = (new Date()).getTime();
            long lastCount = timestampOfLastCount.getTime();
            long diff = now - lastCount;
            if (diff < m_recountPeriod) {
                delay = m_recountPeriod - diff;
            }
        }

        m_execService.scheduleAtFixedRate(new LicensingReoccuringTask(), delay, m_recountPeriod, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns null when no count is stored or the store fails, which makes init start at once; an
     * open session is closed in finally.
     */
    private Date getLatestCount() {
        Date timestampOfLatestCount = null;
        StoreSession session = null;
        try {
            session = m_storeSessionBuilder.createSession();
            TargetConnectorCountStateAccess targetConnectorCountStateAccess = session.getTargetConnectorCountStateAccess();
            TargetConnectorCountState newestCountState = targetConnectorCountStateAccess.getLatestCountState();
            if (newestCountState != null) {
                timestampOfLatestCount = newestCountState.getCountTimestamp();
            }
        } catch (StoreAccessException e) {
            s_log.error(e, "Error while retrieving latest target connector count from database");
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }

        return timestampOfLatestCount;
    }

    /**
     * Shutdown stops further scheduled runs; a run already in progress is not interrupted.
     */
    public void destroy() {
        m_execService.shutdown();
    }

    /**
     * Store exceptions are not caught here; they reach the task's catch, and that run neither
     * recounts nor reports.
     */
    private Map<String, List<String>> getDistinctNodes(){
        StoreSession session = null;
        Map<String, List<String>> targetConnectors;
        try {
            session = m_storeSessionBuilder.createSession();
            EventAccess eventAccess = session.getEventAccess();
            targetConnectors = eventAccess.getDistinctNodes();
            
        }  finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
        return targetConnectors;
        
    }
    private final class LicensingReoccuringTask implements Runnable {

        @Override
        public void run() {

            // Catching every exception keeps the periodic schedule alive, because an exception
            // escaping run would suppress all later executions.
            try {
                // One map feeds both the count and the report, so both describe the same read of
                // the store.
                Map<String, List<String>> distinctNodes=getDistinctNodes();
                if (m_targetConnectorCounter != null) {
                    m_targetConnectorCounter.recount(distinctNodes);
                }
                if (m_licenseReporter != null) {
                    m_licenseReporter.sendReport(distinctNodes);
                }

            } catch (Exception e) {
                s_log.error(e, "Error during reoccuring licensing tasks");
            }
        }

    }
}
