package com.hp.opr.common.store;

import com.hp.opr.common.audit.Audit;
import com.hp.opr.common.audit.AuditOperation;
import com.hp.opr.common.cli.CliUtil;
import com.hp.opr.common.config.DBConfiguration;
import com.hp.opr.common.health.HealthSubmitter;
import com.hp.opr.common.hicalculator.HiCategoryProvider;
import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.store.hbn_impl.StoreSessionBuilderImpl;
import com.hp.opr.util.api.concurrent.ClosableBlockingQueue;
import com.hp.opr.util.api.i18n.MessageKey;
import com.hp.opr.util.api.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

/**
 * Front end for maintenance commands on stored events: closing active events, sweeping orphan
 * rows, and exporting or deleting closed events. Each command logs its result and writes an audit
 * entry.
 */
public class EventMaintenanceServiceImpl implements EventMaintenanceService {
    private final static Logger s_log = Logger.get (EventMaintenanceServiceImpl.class);
    private final StoreSessionBuilderImpl m_storeSessionBuilder;
    private final DBConfiguration.DBType m_dbType;
    private Audit m_audit;
    private final HealthSubmitter m_healthSubmitter;
    private final ConnectionProvider m_connProvider;
    private final HiCategoryProvider m_categoryProvider;

    // the maximum events in the in-memory queue between components; typically, it is reached when IO is a bottle-neck; the parameter
    // then affects total memory consumption
    private static final int QUEUE_BUFFER_SIZE = 4000;

    /**
     * Selects which pipeline stages process() builds: a deleter only, an enricher and writer, or
     * all three.
     */
    public static enum Cmd {
        ARCHIVE_ONLY, DELETE_ONLY, DELETE_AND_ARCHIVE
    }

    public EventMaintenanceServiceImpl (StoreSessionBuilderImpl storeSessionBuilder, DBConfiguration.DBType dbType, Audit audit, ConnectionProvider connProvider) {
        // This form passes null for both the category provider and the health submitter, so
        // resetHIs has no submitter to forward.
        this (storeSessionBuilder, dbType, audit, null, null, connProvider);
    }

    public EventMaintenanceServiceImpl (StoreSessionBuilderImpl storeSessionBuilder, DBConfiguration dbConfig, Audit audit,
                                        HiCategoryProvider categoryProvider, HealthSubmitter healthSubmitter, ConnectionProvider connProvider) {
        // dbConfig must not be null; only its DB type is kept.
        this (storeSessionBuilder, dbConfig.getDBType (), audit, categoryProvider, healthSubmitter, connProvider);
    }

    public EventMaintenanceServiceImpl (StoreSessionBuilderImpl storeSessionBuilder, DBConfiguration.DBType dbType, Audit audit,
                                        HiCategoryProvider categoryProvider, HealthSubmitter healthSubmitter, ConnectionProvider connProvider) {
        m_storeSessionBuilder = storeSessionBuilder;
        m_dbType = dbType;
        m_audit = audit;
        m_connProvider = connProvider;
        m_categoryProvider = categoryProvider;
        m_healthSubmitter = healthSubmitter;
    }

    /**
     * Closes all active events in the database and logs the entire process to both audit and a logger.
     *
     * @return a String informing the user of the status of the operation
     */
    public String closeAllActiveEvents (final boolean resetHIs) {
        // When resetHIs is false, closeEvents receives null instead of the health submitter.
        final HealthSubmitter healthSubmitter = resetHIs ? m_healthSubmitter : null;
        final String msgConfirm = new LoggingDbAccessor (CommonBundle.EMS_CLOSED_ALL) {
            @Override
            public int access (DbMaintenanceAccess dbAccess) throws Exception {
                int numberOfAffectedEvents = dbAccess
                        .closeEvents (m_dbType, m_categoryProvider, healthSubmitter).where ()
                        .lifecycleStateIsNot (LifecycleState.CLOSED).execute ();
                addAuditEntry ("opr-close-events.bat", "Closed all active events.", numberOfAffectedEvents, AuditOperation.CHANGE, Audit.AuditCategory.ALL);
                return numberOfAffectedEvents;
            }
        }.accessAndLog ();
        return msgConfirm;
    }

    /**
     * Sweep orphan entries from tables referencing the EVENT table.
     */
    public void sweepOrphans (boolean sweep) {
        // When false, the method does nothing and logs nothing.
        if (sweep) {
            s_log.info (CommonBundle.EMS_START_SWEEPING.getMessage ());

            SweepOrphans sweepOrphans = new SweepOrphans (m_storeSessionBuilder);
            // The report's counts are only logged here, one line per table, and no audit entry is
            // written.
            SweepOrphans.DeleteOrphansReport report = sweepOrphans.sweepOrphans ();

            s_log.info (CommonBundle.EMS_NUM_DELETED_ANNOTATIONS.getMessage (report.getDeletedAnnotations ()));
            s_log.info (CommonBundle.EMS_NUM_DELETED_CAS.getMessage (report.getDeletedCas ()));
            s_log.info (CommonBundle.EMS_NUM_DELETED_AUTOMATION_STATES.getMessage (report.getDeletedEventAutomationStates ()));
            s_log.info (CommonBundle.EMS_NUM_DELETED_EVT_PROP_CHANGES.getMessage (report.getDeletedEvtPropChanges ()));
            s_log.info (CommonBundle.EMS_NUM_DELETED_FW_INFOS.getMessage (report.getDeletedForwardingInfos ()));
            s_log.info (CommonBundle.EMS_NUM_DELETED_HISTORY_LINES.getMessage (report.getDeletedHistoryLines ()));
        }
    }

    /**
     * Closes all active events received before a {@code Date} and with a specific {@code Severity} in the database and logs the entire process to both
     * audit and a logger.
     *
     * @param severity Only events of this severity will be closed. If it is null, then events of all severities will be closed.
     * @param date     Only events received before this date will be closed.
     * @return a String informing the user of the status of the operation
     */
    public String closeAllActiveEventsReceivedBefore (final Severity severity, final Date date, final boolean resetHIs) {
        String formattedDate = CliUtil.formatDate (date);
        final HealthSubmitter healthSubmitter = resetHIs ? m_healthSubmitter : null;
        // The formatted date fills the first message parameter, and the accessor appends the
        // closed-event count after it.
        String returnMsg = new ReceivedBeforeAccessor (CommonBundle.EMS_CLOSED_RCV_BEFORE, new Object[] { formattedDate }, healthSubmitter, severity, date)
                .accessAndLog ();

        return returnMsg;
    }

    /**
     * Closes all active events received after a {@code Date} and with a specific {@code Severity} in the database and logs the entire process to both
     * audit and a logger.
     *
     * @param severity Only events of this severity will be closed. If it is null, then events of all severities will be closed.
     * @param date     Only events received after this date will be closed.
     * @return a String informing the user of the status of the operation
     */
    public String closeAllActiveEventsReceivedAfter (final Severity severity, final Date date, final boolean resetHIs) {
        String formattedDate = CliUtil.formatDate (date);
        final HealthSubmitter healthSubmitter = resetHIs ? m_healthSubmitter : null;
        // This accessor takes severity before the health submitter, unlike ReceivedBeforeAccessor.
        // Keep the argument order matched to each constructor.
        String returnMsg = new ReceivedAfterAcccessor (CommonBundle.EMS_CLOSED_RCV_AFTER, new Object[] { formattedDate }, severity, healthSubmitter, date)
                .accessAndLog ();

        return returnMsg;
    }

    /**
     * Closes all active events that were received between the {@code start} and {@code end} {@code Date}s and have a specific {@code Severity} in the
     * database and logs the entire process to both audit and a logger.
     *
     * @param severity Only events of this severity will be closed. If it is null, then events of all severities will be closed.
     * @param start    Only events received after this date will be closed.
     * @param end      Only events received before this date will be closed.
     * @return a String informing the user of the status of the operation
     */
    public String closeAllActiveEventsReceivedBetween (final Severity severity, final Date start, final Date end, final boolean resetHIs) {
        String formattedStart = CliUtil.formatDate (start);
        String formattedEnd = CliUtil.formatDate (end);
        final HealthSubmitter healthSubmitter = resetHIs ? m_healthSubmitter : null;
        String returnMsg = new ReceivedBetweenAccessor (CommonBundle.EMS_CLOSED_RCV_BETWEEN, new Object[] { formattedStart, formattedEnd }, severity, start, end,
                healthSubmitter).accessAndLog ();
        return returnMsg;
    }

    /**
     * Closes all active events that have a specific severity and logs the entire process to both audit and a logger.
     *
     * @param severity The severity of the events that will be closed
     * @return a String informing the user of the status of the operation
     */
    public String closeAllActiveEventsOfSeverity (final Severity severity, final boolean resetHIs) {
        final HealthSubmitter healthSubmitter = resetHIs ? m_healthSubmitter : null;

        final String msgConfirm = new LoggingDbAccessor (CommonBundle.EMS_CLOSED_BY_SEV, severity) {
            @Override
            public int access (DbMaintenanceAccess dbAccess) throws Exception {
                // Severity is required here and is passed straight to severityIs, unlike the
                // received-before/after/between variants, which treat null as all severities.
                int numberOfAffectedEvents = dbAccess
                        .closeEvents (m_dbType, m_categoryProvider, healthSubmitter).where ()
                        .severityIs (severity).and ()
                        .lifecycleStateIsNot (LifecycleState.CLOSED).and ()
                        .lifecycleStateIsNot (LifecycleState.CLOSED).execute ();
                addAuditEntry ("opr-close-events.bat", "Closed all active events of severity " + Severity.severityToString(severity),
                        numberOfAffectedEvents, AuditOperation.CHANGE, Audit.AuditCategory.ALL);
                return numberOfAffectedEvents;
            }
        }.accessAndLog ();
        return msgConfirm;
    }

    /**
     * Deletes all closed events received before a {@code Date}, filtered by the given severities.
     */
    public void deleteClosedEventsReceivedBefore (Date receivedBefore, List<Severity> severities) {
        int numberOfDeletedEvents = process (receivedBefore, null, Cmd.DELETE_ONLY, severities);
        // receivedBefore must not be null, since it is written into the audit text.
        String auditText = "Deleted all closed events that have been received before " + receivedBefore.toString ();
        addAuditEntry ("opr-archive-events.bat", auditText, numberOfDeletedEvents, AuditOperation.DELETE, Audit.AuditCategory.ALL);
    }

    /**
     * Exports all closed events received before a {@code Date}, filtered by the given severities, to a file.
     */
    public void exportClosedEventsReceivedBefore (Date receivedBefore, String pathToExportedEvents, List<Severity> severities) {
        exportClosedEvents (receivedBefore, pathToExportedEvents, Cmd.ARCHIVE_ONLY, severities);
    }

    /**
     * Exports to a file and then deletes all closed events received before a {@code Date}, filtered by the given severities.
     */
    public void exportAndDeleteClosedEventsReceivedBefore (Date receivedBefore, String pathToExportedEvents, List<Severity> severities) {
        int numOfExportedEvents = -1;
        numOfExportedEvents = exportClosedEvents (receivedBefore, pathToExportedEvents, Cmd.DELETE_AND_ARCHIVE, severities);

        // -1 means the export file could not be opened, so no audit entry is written.
        if (numOfExportedEvents != -1) {
            String auditText = "Archived and deleted all closed events that have been received before " + receivedBefore.toString ();
            addAuditEntry ("opr-archive-events.bat", auditText, numOfExportedEvents, AuditOperation.DELETE, Audit.AuditCategory.ALL);
        }
    }

    /**
     * Shutdown the session factory associated with this service.
     */
    public void shutdown () {
        // The builder may be absent; in that case shutdown does nothing.
        if (m_storeSessionBuilder != null) {
            m_storeSessionBuilder.destroy ();
        }
    }

    public void setAuditBean (Audit audit) {
        m_audit = audit;
    }

    private int exportClosedEvents (Date receivedBefore, String pathToExportedEvents, Cmd cmd, List<Severity> severities) {
        // The value stays -1 when the file cannot be opened. In that case the IOException is only
        // logged, and exportAndDeleteClosedEventsReceivedBefore skips its audit entry.
        int numOfExportedEvents = -1;
        // FileOutputStream replaces any existing file at this path.
        File file = new File (pathToExportedEvents).getAbsoluteFile ();

        FileOutputStream bos = null;
        try {
            bos = new FileOutputStream (file);
            numOfExportedEvents = process (receivedBefore, bos, cmd, severities);
            // Only ARCHIVE_ONLY is audited here. For DELETE_AND_ARCHIVE, the caller writes its own
            // DELETE audit entry.
            if (cmd == Cmd.ARCHIVE_ONLY) {
                String auditText = "Archived all closed events that have been received before " + receivedBefore.toString () + " to archive file "
                        + pathToExportedEvents;
                addAuditEntry ("opr-archive-events.bat", auditText, numOfExportedEvents, AuditOperation.CHANGE, Audit.AuditCategory.ALL);
            }
        } catch (IOException e) {
            String msg = CommonBundle.EMS_EXPORT_ERROR.getMessage (pathToExportedEvents, e.getMessage ());
            s_log.error (msg);
        } finally {
            try {
                if (bos != null) {
                    bos.close ();
                }
            } catch (IOException e) {
                // A failed close is logged; the count is kept, since events may already be deleted.
                s_log.error (CommonBundle.EMS_EXPORT_ERROR.getMessage (pathToExportedEvents, e.getMessage ()));
            }
        }
        return numOfExportedEvents;
    }

    /**
     * Runs the event maintenance (deletion/archiving) as a chain of worker threads: an {@code EventRetriever} loads the events from the database, an
     * {@code EventEnricher} loads their related data, an {@code EventWriter} exports them and an {@code EventDeleter} deletes them. The stages are
     * connected by in-memory queues.
     *
     * @param bos this can be either null, in case of deletion only; otherwise, an output stream is expected, where the events will be exported
     * @return the number of exported events, or with DELETE_ONLY the number of deleted events
     */
    public int process (Date receivedBefore, OutputStream bos, Cmd cmd, List<Severity> severities) {
        ClosableBlockingQueue<Event> rawEventQueue = null;
        ClosableBlockingQueue<EventData> enrichedEventQueue = null;

        // Both queues are bounded to QUEUE_BUFFER_SIZE, so a slow stage makes the one upstream of
        // it block rather than grow memory.
        rawEventQueue = new ClosableBlockingQueue<Event> (QUEUE_BUFFER_SIZE);
        enrichedEventQueue = new ClosableBlockingQueue<EventData> (QUEUE_BUFFER_SIZE);

        // The boolean is true only for DELETE_ONLY, the one mode with no enricher between
        // retriever and deleter.
        EventRetriever eventRetriever = new EventRetriever (receivedBefore, severities, rawEventQueue, m_storeSessionBuilder,
                (cmd == Cmd.DELETE_ONLY), m_connProvider);

        EventEnricher eventEnricher = null;
        EventDeleter eventDeleter = null;
        EventWriter eventWriter = null;

        try {
            if (cmd == Cmd.DELETE_ONLY) {
                eventDeleter = new EventDeleter (m_storeSessionBuilder.getSessionFactory (), rawEventQueue);
            } else if (cmd == Cmd.ARCHIVE_ONLY) {
                eventEnricher = new EventEnricher (rawEventQueue, enrichedEventQueue, m_storeSessionBuilder);
                eventWriter = new EventWriter (bos, enrichedEventQueue, null);
            } else // if it is neither DELETE_ONLY nor ARCHIVE_ONLY then it must be DELETE_AND_ARCHIVE
            {
                eventEnricher = new EventEnricher (rawEventQueue, enrichedEventQueue, m_storeSessionBuilder);
                // In this mode the deleter gets no queue. It is handed to the writer, so the
                // writer drives the deletion.
                eventDeleter = new EventDeleter (m_storeSessionBuilder.getSessionFactory());
                eventWriter = new EventWriter (bos, enrichedEventQueue, eventDeleter);
            }

            // Stages are started producer first, then consumers. All of them run concurrently,
            // linked only by the two queues.
            eventRetriever.startRetrievingEvents();
            if (eventEnricher != null) {
                eventEnricher.startEnrichingEvents();
            }
            if (eventWriter != null) {
                eventWriter.startWriting();
            }
            if (eventDeleter != null) {
                eventDeleter.start();
            }

            s_log.debug("Request shutdown");
            // Each stage is waited for in pipeline order, from retriever to deleter, before the
            // counters below are read.
            eventRetriever.waitUntilShutdown();
            if (eventEnricher != null) {
                eventEnricher.waitUntilShutdown();
            }
            if (eventWriter != null) {
                eventWriter.waitUntilShutdown();
            }
            if (eventDeleter != null) {
                eventDeleter.waitUntilShutdown();
            }

            s_log.debug("Shutdown completed");
        } catch (InterruptedException e) {
            s_log.debug("Interrupted exception received");
            try {
                eventRetriever.waitUntilShutdown();
                if (eventEnricher != null) {
                    eventEnricher.waitUntilShutdown();
                }
                if (eventWriter != null) {
                    eventWriter.waitUntilShutdown();
                }
                if (eventDeleter != null) {
                    eventDeleter.waitUntilShutdown();
                }
            } catch (InterruptedException e1) {
                s_log.debug("Interrupted again while waiting for shutdown");
            }
            Thread.currentThread().interrupt();
        } catch (UnsupportedEncodingException e) {
            s_log.debug("UnsupportedEncodingException received");
            try {
                eventEnricher.waitUntilShutdown();
            } catch (InterruptedException e1) {
                Thread.currentThread().interrupt();
            }
        }

        // The counters are read even after an interrupt or encoding failure, so they may reflect a
        // partial run.
        int numberOfExportedEvents = 0;
        if (eventWriter != null) {
            numberOfExportedEvents = eventWriter.getNumberOfExportedEvents ();
        }

        int numberOfDeletedEvents = 0;
        if (eventDeleter != null) {
            numberOfDeletedEvents = eventDeleter.getNumberOfDeletedEvents ();
        }

        String formattedDate = CliUtil.formatDate (receivedBefore);
        // A zero count from both stages is logged as nothing to archive. Otherwise each count
        // above zero gets its own line.
        if (numberOfExportedEvents <= 0 && numberOfDeletedEvents <= 0) { // Nothing to be archived or deleted
            s_log.info (CommonBundle.EMS_NOTHING_TBA.getString ());
        } else {
            if (numberOfExportedEvents > 0) {
                String msg = CommonBundle.EMS_EXPORTED.getMessage (formattedDate, numberOfExportedEvents);
                s_log.info (msg);
            }
            if (numberOfDeletedEvents > 0) {
                String msg = CommonBundle.EMS_DELETED.getMessage (formattedDate, numberOfDeletedEvents);
                s_log.info (msg);
            }
        }

        // With DELETE_ONLY no writer exists, so the deleted count is returned.
        return cmd == Cmd.DELETE_ONLY ? numberOfDeletedEvents : numberOfExportedEvents;
    }

    /**
     * Runs one access() inside a long-running session and turns its count into a localized
     * message. Subclasses supply the query and write their own audit entry.
     */
    private abstract class LoggingDbAccessor {
        private final MessageKey m_msgKey;
        private final Object[] m_messageParameters;

        /**
         * The caller's parameters come first in the message, in the order given; the count always
         * comes last.
         */
        protected LoggingDbAccessor (MessageKey msgKey, Object... messageParameters) {
            m_msgKey = msgKey;
            // one extra slot at the end for the number of affected events
            m_messageParameters = new Object[messageParameters.length + 1];
            System.arraycopy (messageParameters, 0, m_messageParameters, 0, messageParameters.length);
        }

        public String accessAndLog () {
            String msg;
            StoreSession session = null;
            try {
                // Work is committed only after access() returns. If it throws, nothing is
                // committed, the session is closed in finally, and the error text is returned
                // instead of being rethrown.
                session = m_storeSessionBuilder.createLongRunningSession ();
                DbMaintenanceAccess dbAccess = session.getDbMaintenanceAccess ();
                int numberOfAffectedEvents = access (dbAccess);
                session.commit ();

                // The event count fills the extra last slot. For EMS_CLOSED_RCV_BETWEEN with
                // {start, end}, the array holds three values and the count goes in index 2.
                m_messageParameters[m_messageParameters.length - 1] = Integer.valueOf (numberOfAffectedEvents);
                msg = m_msgKey.getMessage (m_messageParameters);
                s_log.info (msg);
            } catch (Exception e) {
                msg = CommonBundle.EMS_CLOSE_ERROR.getMessage (e);
                s_log.error (e, msg);
                return msg;
            } finally {
                if (session != null && session.isOpen ()) {
                    session.close ();
                }
            }
            return msg;
        }

        /**
         * Runs inside the open session and returns the number of affected events. Any exception is
         * reported by accessAndLog as EMS_CLOSE_ERROR.
         */
        public abstract int access (DbMaintenanceAccess dbAccess) throws Exception;
    }

    /**
     * Closes non-closed events whose receive date falls between start and end, optionally limited
     * to one severity.
     */
    private final class ReceivedBetweenAccessor extends LoggingDbAccessor {
        private final Severity m_severity;
        private final Date m_start;
        private final Date m_end;
        private final HealthSubmitter m_healthSubmitter;

        ReceivedBetweenAccessor (MessageKey msgKey, Object[] messageParameters, Severity severity, Date start, Date end, HealthSubmitter healthSubmitter) {
            super (msgKey, messageParameters);
            m_severity = severity;
            m_start = start;
            m_end = end;
            m_healthSubmitter = healthSubmitter;
        }

        @Override
        public int access (DbMaintenanceAccess dbAccess) throws Exception {
            int numberOfAffectedEvents = 0;
            // A null severity drops the severity condition, so events of every severity in the
            // range are closed.
            if (m_severity != null) {
                numberOfAffectedEvents = dbAccess
                        .closeEvents (m_dbType, m_categoryProvider, m_healthSubmitter).where ()
                        .dateReceivedIsBetween (m_start, m_end).and ()
                        .severityIs (m_severity).and ()
                        .lifecycleStateIsNot (LifecycleState.CLOSED).execute ();
            } else {
                numberOfAffectedEvents = dbAccess
                        .closeEvents (m_dbType, m_categoryProvider, m_healthSubmitter).where ()
                        .dateReceivedIsBetween (m_start, m_end).and ()
                        .lifecycleStateIsNot (LifecycleState.CLOSED).execute ();
            }
            // start and end must not be null; both are written into the audit text.
            addAuditEntry ("opr-close-events.bat", "Closed all active events that have been received between " + m_start.toString () +
                            " and " + m_end.toString (), numberOfAffectedEvents, AuditOperation.CHANGE, Audit.AuditCategory.ALL);

            return numberOfAffectedEvents;
        }
    }

    /**
     * Same as the between accessor, but bounded only by a lower receive date.
     */
    private final class ReceivedAfterAcccessor extends LoggingDbAccessor {
        private final Severity m_severity;
        private final HealthSubmitter m_healthSubmitter;
        private final Date m_date;

        public ReceivedAfterAcccessor (MessageKey msgKey, Object[] messageParameters, Severity severity, HealthSubmitter healthSubmitter, Date date) {
            super (msgKey, messageParameters);
            m_severity = severity;
            m_healthSubmitter = healthSubmitter;
            m_date = date;
        }

        @Override
        public int access (DbMaintenanceAccess dbAccess) throws Exception {
            int numberOfAffectedEvents = 0;
            if (m_severity != null) {
                numberOfAffectedEvents = dbAccess
                        .closeEvents (m_dbType, m_categoryProvider, m_healthSubmitter).where ()
                        .dateReceivedIsAfter (m_date).and ()
                        .severityIs (m_severity).and ()
                        .lifecycleStateIsNot (LifecycleState.CLOSED).execute ();
            } else {
                numberOfAffectedEvents = dbAccess
                        .closeEvents (m_dbType, m_categoryProvider, m_healthSubmitter).where ()
                        .dateReceivedIsAfter (m_date).and ()
                        .lifecycleStateIsNot (LifecycleState.CLOSED).execute ();
            }

            addAuditEntry ("opr-close-events.bat", "Closed all active events that have been received after " + m_date.toString (),
                    numberOfAffectedEvents, AuditOperation.CHANGE, Audit.AuditCategory.ALL);

            return numberOfAffectedEvents;
        }
    }

    /**
     * Same as the between accessor, but bounded only by an upper receive date.
     */
    private final class ReceivedBeforeAccessor extends LoggingDbAccessor {

        private final HealthSubmitter m_healthSubmitter;
        private final Severity m_severity;
        private final Date m_date;

        public ReceivedBeforeAccessor (MessageKey msgKey, Object[] messageParameters, HealthSubmitter healthSubmitter, Severity severity, Date date) {
            super (msgKey, messageParameters);
            m_healthSubmitter = healthSubmitter;
            m_severity = severity;
            m_date = date;
        }

        @Override
        public int access (DbMaintenanceAccess dbAccess) throws Exception {
            int numberOfAffectedEvents = 0;
            if (m_severity != null) {
                numberOfAffectedEvents = dbAccess
                        .closeEvents (m_dbType, m_categoryProvider, m_healthSubmitter).where ()
                        .dateReceivedIsBefore (m_date).and ()
                        .severityIs (m_severity).and ()
                        .lifecycleStateIsNot (LifecycleState.CLOSED).execute ();
            } else {
                numberOfAffectedEvents = dbAccess
                        .closeEvents (m_dbType, m_categoryProvider, m_healthSubmitter).where ()
                        .dateReceivedIsBefore (m_date).and ()
                        .lifecycleStateIsNot (LifecycleState.CLOSED).execute ();
            }

            addAuditEntry ("opr-close-events.bat", "Closed all active events that have been received before " + m_date.toString (),
                    numberOfAffectedEvents, AuditOperation.CHANGE, Audit.AuditCategory.ALL);
            return numberOfAffectedEvents;
        }
    }

    /*
     * This method will create an entry in the audit log first informing the caller of the tool used and then of the message and finally of the
     * number of events affected after the operation.
     */
    private void addAuditEntry (String tool, String msg, int affectedEvents, AuditOperation op, Audit.AuditCategory category) {
        // For example, tool "opr-close-events.bat", msg "Closed all active events." and 5 events
        // give "Executed  opr-close-events.bat: \nClosed all active events.\n5 event(s) affected."
        String auditString = "Executed  " + tool + ": \n" + msg + "\n" + affectedEvents + " event(s) affected.";
        // m_audit is read at call time, so an audit bean set with setAuditBean applies to later
        // entries.
        m_audit.submitAuditEntry (auditString, op, category);
    }
}
