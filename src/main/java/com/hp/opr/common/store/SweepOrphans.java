package com.hp.opr.common.store;

import com.hp.opr.util.api.logger.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Deletes child rows whose parent row no longer exists: history lines, event property changes,
 * annotations, custom attributes, forwarding infos and automation states. The SQL used is chosen
 * by the Hibernate dialect name.
 */
public class SweepOrphans implements Runnable {

    private static final Logger s_log = Logger.get(SweepOrphans.class);

    private final StoreSessionBuilder m_storeSessionBuilder;

    public SweepOrphans(StoreSessionBuilder storeSessionBuilder) {
        m_storeSessionBuilder = storeSessionBuilder;
    }

    /**
     * Remove orphaned data from the database.
     * 
     * @return the count of the different data deleted.
     */
    public DeleteOrphansReport sweepOrphans() {
        return sweep();
    }

    @Override
    public void run() {
        // The report is discarded here; use sweepOrphans() to get the counts. Unchecked exceptions
        // from sweep still leave run.
        sweep(); // ignore
    }

    /**
     * Dialect names must match exactly. Any other dialect throws before a session is opened, so
     * the finally block has nothing to close. The session is only closed if it was created and is
     * still open.
     */
    private DeleteOrphansReport sweep() {
        StoreSession session = null;
        try {
            DeleteOrphansReport sweepReport = null;
            String dialectName = m_storeSessionBuilder.getDialectName();
            SqlTask<DeleteOrphansReport> sqlTask = null;
            if ("org.hibernate.dialect.Oracle10gDialect".equals(dialectName)) {
                sqlTask = new SweepOrphansTaskOracle();
            } else if ("com.hp.opr.hibernate.dialect.UnicodeSQLServerDialect".equals(dialectName)) {
                sqlTask = new SweepOrphansTaskSqlServer();
            } else if ("org.hibernate.dialect.HSQLDialect".equals(dialectName)
                    || "com.hp.opr.hibernate.dialect.H2DialectWithToCharFunction".equals(dialectName)) {
                sqlTask = new SweepOrphansTaskOracle(); // HSQL and H2 use the oracle statements as well
            } else {
                throw new IllegalStateException("DB dialect is not supported: " + dialectName);
            }
            if(sqlTask != null){
                // The session is opened only after a task has been chosen.
                session = m_storeSessionBuilder.createLongRunningSession();
                sweepReport = session.runNativeSql(sqlTask);
                session.commit();

            }
            return sweepReport;
            
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }



    /**
     * Each table needs two statements: one for a null reference and one for a reference to a
     * missing parent. A left join on a null key never matches, so the second statement alone would
     * leave the null rows.
     */
    public static final class SweepOrphansTaskSqlServer implements SqlTask<DeleteOrphansReport> {

        @Override
        public DeleteOrphansReport execute(Connection connection) throws SQLException {
            // With auto-commit on, each delete commits by itself. If a later statement fails, the
            // earlier deletes stay done, the exception propagates and no report is returned.
            connection.setAutoCommit(true);

            DeleteOrphansReport report = null;
            Statement stmt = null;

            try {
                stmt = connection.createStatement();

                s_log.debug("Delete history line orphans");
                // History lines must be swept before property changes. That way, property changes
                // whose history line is deleted in this run are caught by the property change pass
                // of the same run.
                int hLine = stmt.executeUpdate("delete from HISTORY_LINE where EVENT_REF is null");

                // delete all history line entries, that are assigned to non existent events
                hLine += stmt.executeUpdate(
                        "delete h from HISTORY_LINE h left join ALL_EVENTS e on h.EVENT_REF = e.ID where h.EVENT_REF is not null and  e.ID is null");

                s_log.debug("Deleting of history line orphans is done");


                s_log.debug("Delete event property change orphans");

                // Delete all event property entries that have no history line reference
                int eventPropChange = stmt.executeUpdate(
                        "delete from EVENT_PROPERTY_CHANGE where EVENT_PROPERTY_CHANGE.HISTORY_LINE is null");

                // delete all property change entries, that are assigned to non existent history line entries
                eventPropChange += stmt.executeUpdate(
                        "delete p from EVENT_PROPERTY_CHANGE p left join HISTORY_LINE h on p.HISTORY_LINE = h.ID where p.HISTORY_LINE is not null and  h.ID is null");

                s_log.debug("Deleting of event property orphans is done");
                s_log.debug("Delete annotation orphans");

                // Delete all annotation entries that have no event reference
                int annotations = stmt.executeUpdate(
                        "delete from EVENT_ANNOTATIONS where EVENT_ANNOTATIONS.EVENT_ID is null");

                // delete all annotation entries, that are assigned to non existent event entries
                annotations += stmt.executeUpdate(
                        "delete a from EVENT_ANNOTATIONS a left join ALL_EVENTS e on a.EVENT_ID = e.ID where a.EVENT_ID is not null and  e.ID is null");

                s_log.debug("Deleting of annotation orphans is done");
                s_log.debug("Delete custom attribute orphans");

                // Delete all custom attribute entries that have no event reference
                int cas = stmt.executeUpdate(
                        "delete from EVENT_CUSTOM_ATTRIBUTES where EVENT_CUSTOM_ATTRIBUTES.EVENT_ID is null");

                // delete all custom attribute entries, that are assigned to non existent event entries
                cas += stmt.executeUpdate(
                        "delete c from EVENT_CUSTOM_ATTRIBUTES c left join ALL_EVENTS e on c.EVENT_ID = e.ID where c.EVENT_ID is not null and  e.ID is null");

                s_log.debug("Deleting of custom attribute orphans is done");
                s_log.debug("Delete forwarding info orphans");

                // Delete all forwarding info entries that have no event reference
                int fwInfo = stmt.executeUpdate(
                        "delete from EVENT_FORWARDING_INFO where EVENT_FORWARDING_INFO.EVENT_ID is null");

                // delete all forwarding info entries, that are assigned to non existent events
                fwInfo += stmt.executeUpdate(
                        "delete f from EVENT_FORWARDING_INFO f left join ALL_EVENTS e on f.EVENT_ID = e.ID where f.EVENT_ID is not null and  e.ID is null");

                s_log.debug("Deleting of forwarding info orphans is done");
                s_log.debug("Delete event automation state orphans");

                // Delete all event based automation state entries that have no event reference
                int automationStates = stmt.executeUpdate(
                        "delete from EVENT_AUTOMATION_STATES where EVENT_AUTOMATION_STATES.EVENT_REF is null");

                // delete all event based automation state entries, that are assigned to non existent events
                automationStates += stmt.executeUpdate(
                        "delete r from EVENT_AUTOMATION_STATES r left join ALL_EVENTS e on r.EVENT_REF = e.ID where r.EVENT_REF is not null and  e.ID is null");

                s_log.debug("Deleting of event automation state orphans is done");

                // Each count is the sum of both statements for that table, e.g. 3 null references
                // plus 2 dangling ones gives 5.
                report = new DeleteOrphansReport(hLine, eventPropChange, annotations, cas, fwInfo, automationStates);
            } finally {
                // The statement is closed even when a delete throws.
                if (stmt != null) {
                    stmt.close();
                }
            }

            return report;
        }
    }

    /**
     * One NOT EXISTS statement per table covers both cases. An equality test against a null
     * reference is never true, so rows with a null reference are deleted as well.
     */
    public static final class SweepOrphansTaskOracle implements SqlTask<DeleteOrphansReport> {

        @Override
        public DeleteOrphansReport execute(Connection connection) throws SQLException {
            connection.setAutoCommit(true);

            DeleteOrphansReport report = null;
            Statement stmt = null;

            try {
                stmt = connection.createStatement();

                s_log.debug("Delete history line orphans");
                // This runs before the property change delete, which then also removes changes
                // that pointed at the history lines deleted here.
                int hLine = stmt.executeUpdate(
                        "delete HISTORY_LINE where not exists (select * from ALL_EVENTS where HISTORY_LINE.EVENT_REF = ALL_EVENTS.ID)");

                s_log.debug("Deleting of history line orphans is done");
                s_log.debug("Delete event property change orphans");

                // Delete all event property entries that are assigned to a non existent history line entry
                int eventPropChange = stmt.executeUpdate(
                        "delete EVENT_PROPERTY_CHANGE where not exists (select * from HISTORY_LINE where HISTORY_LINE.ID = EVENT_PROPERTY_CHANGE.HISTORY_LINE)");

                s_log.debug("Deleting of event property orphans is done");
                s_log.debug("Delete annotaion orphans");

                // Delete all annotation entries that are assigned to a non existent event entry
                int annotations = stmt.executeUpdate(
                        "delete EVENT_ANNOTATIONS where not exists (select * from ALL_EVENTS where EVENT_ANNOTATIONS.EVENT_ID = ALL_EVENTS.ID)");

                s_log.debug("Deleting of annotation orphans is done");
                s_log.debug("Delete custom attribute orphans");

                // Delete all custom attribute entries that are assigned to a non existent event entry
                int cas = stmt.executeUpdate(
                        "delete EVENT_CUSTOM_ATTRIBUTES where not exists (select * from ALL_EVENTS where EVENT_CUSTOM_ATTRIBUTES.EVENT_ID = ALL_EVENTS.ID)");

                s_log.debug("Deleting of custom attribute orphans is done");
                s_log.debug("Delete forwarding info orphans");

                // Delete all forwarding info entries that are assigned to a non existent event
                int fwInfo = stmt.executeUpdate(
                        "delete EVENT_FORWARDING_INFO where not exists (select * from ALL_EVENTS where EVENT_FORWARDING_INFO.EVENT_ID = ALL_EVENTS.ID)");

                s_log.debug("Deleting of forwarding info orphans is done");
                s_log.debug("Delete event automation state orphans");

                // Delete all event based automation state entries that are assigned to a non existent event
                int automationStates = stmt.executeUpdate(
                        "delete EVENT_AUTOMATION_STATES where not exists (select * from ALL_EVENTS where EVENT_AUTOMATION_STATES.EVENT_REF = ALL_EVENTS.ID)");

                s_log.debug("Deleting of event automation state orphans is done");

                report = new DeleteOrphansReport(hLine, eventPropChange, annotations, cas, fwInfo, automationStates);
            } finally {
                if (stmt != null) {
                    stmt.close();
                }
            }

            return report;
        }
    }


    /**
     * Immutable per-table counts of deleted rows, each the update count returned by the delete
     * statements.
     */
    public static final class DeleteOrphansReport {

        private final int m_deletedHistoryLines;
        private final int m_deletedEvtPropChanges;
        private final int m_deletedAnnotations;
        private final int m_deletedCas;
        private final int m_deletedForwardingInfos;
        private final int m_deletedEventAutomationStates;

        public DeleteOrphansReport(int deletedHistoryLines, int deletedEvtPropChanges, int deletedAnnotations, int deletedCas, int deletedForwardingInfos, int deletedEventAutomationStates) {
            m_deletedHistoryLines = deletedHistoryLines;
            m_deletedEvtPropChanges = deletedEvtPropChanges;
            m_deletedAnnotations = deletedAnnotations;
            m_deletedCas = deletedCas;
            m_deletedForwardingInfos = deletedForwardingInfos;
            m_deletedEventAutomationStates = deletedEventAutomationStates;
        }

        public int getDeletedHistoryLines() {
            return m_deletedHistoryLines;
        }

        public int getDeletedEvtPropChanges() {
            return m_deletedEvtPropChanges;
        }

        public int getDeletedAnnotations() {
            return m_deletedAnnotations;
        }

        public int getDeletedCas() {
            return m_deletedCas;
        }

        public int getDeletedForwardingInfos() {
            return m_deletedForwardingInfos;
        }

        public int getDeletedEventAutomationStates() {
            return m_deletedEventAutomationStates;
        }
    }
}
