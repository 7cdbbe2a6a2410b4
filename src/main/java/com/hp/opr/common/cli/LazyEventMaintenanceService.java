/*
 * Defers building the real event maintenance service until the first operation needs it, then
 * hands each operation to that one cached instance. Building it reads settings, loads HI
 * categories, opens the database session builder and initialises auditing. A health submitter is
 * added only when that first call asks to reset HIs. Later calls reuse whatever the first call
 * built, and shutdown reaches the instance only if it was ever built.
 */
package com.hp.opr.common.cli;

import com.hp.opr.common.audit.Audit;
import com.hp.opr.common.audit.AuditImpl;
import com.hp.opr.common.config.DBConfigForH2;
import com.hp.opr.common.config.DBConfiguration;
import com.hp.opr.common.health.MarbleHealthSubmitter;
import com.hp.opr.common.hicalculator.HiCategoryProvider;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.store.EventMaintenanceService;
import com.hp.opr.common.store.EventMaintenanceServiceImpl;
import com.hp.opr.common.store.LongRunningConnectionProvider;
import com.hp.opr.common.store.hbn_impl.StoreSessionBuilderImpl;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.hp.opr.util.api.logger.Logger;

import java.util.Date;
import java.util.List;

public class LazyEventMaintenanceService implements EventMaintenanceService {

    /**
     * Null until the first delegating call; shutdown checks it, so an unused service needs no
     * closing.
     */
    private EventMaintenanceService m_maintenanceService = null;
    private static final Logger s_log = Logger.get(LazyEventMaintenanceService.class);

    @Override
    public String closeAllActiveEvents(boolean resetHI) {
        // The resetHI flag also decides, on first use only, whether a health submitter is built.
        return maintenanceService(resetHI).closeAllActiveEvents(resetHI);
    }

    @Override
    public String closeAllActiveEventsReceivedBefore(Severity severity, Date date, boolean resetHI) {
        return maintenanceService(resetHI).closeAllActiveEventsReceivedBefore(severity, date, resetHI);
    }

    @Override
    public String closeAllActiveEventsReceivedAfter(Severity severity, Date date, boolean resetHI) {
        return maintenanceService(resetHI).closeAllActiveEventsReceivedAfter(severity, date, resetHI);
    }

    @Override
    public String closeAllActiveEventsReceivedBetween(Severity severity, Date start, Date end,
            final boolean resetHI) {
        return maintenanceService(resetHI).closeAllActiveEventsReceivedBetween(severity, start, end, resetHI);
    }

    @Override
    public String closeAllActiveEventsOfSeverity(Severity severity, boolean resetHI) {
        return maintenanceService(resetHI).closeAllActiveEventsOfSeverity(severity, resetHI);
    }

    @Override
    public void exportAndDeleteClosedEventsReceivedBefore(Date receivedBefore, String pathToExportedEvents,
            List<Severity> severities) {
        // Passes false, so when an export, delete or sweep runs first, no health submitter is
        // built.
        maintenanceService(false).exportAndDeleteClosedEventsReceivedBefore(receivedBefore, pathToExportedEvents,
                severities);
    }

    @Override
    public void deleteClosedEventsReceivedBefore(Date receivedBefore, List<Severity> severities) {
        maintenanceService(false).deleteClosedEventsReceivedBefore(receivedBefore, severities);
    }

    @Override
    public void exportClosedEventsReceivedBefore(Date receivedBefore, String pathToExportedEvents,
            List<Severity> severities) {
        maintenanceService(false).exportClosedEventsReceivedBefore(receivedBefore, pathToExportedEvents, severities);
    }

    @Override
    public void shutdown() {
        // Does nothing when no operation ran, which avoids building the service just to shut it
        // down.
        if (m_maintenanceService != null) {
            m_maintenanceService.shutdown();
        }
    }

    private EventMaintenanceService maintenanceService(final boolean resetHIs) {
        // The steps run in this order because each later component is given the configuration or
        // objects built before it.
        if (m_maintenanceService == null) {
            Configuration configuration = new SettingsManagerConfiguration();
            s_log.debug("Connected to Setting Manager");

            HiCategoryProvider categoryProvider = new HiCategoryProvider(configuration);
            // Categories are loaded before the provider is handed to the service implementation.
            categoryProvider.loadHiCategories();

            DBConfiguration dbconfig = DBConfigForH2.forSettings(configuration);
            s_log.debug("Obtained database configuration");

            StoreSessionBuilderImpl sessionBuilder = new StoreSessionBuilderImpl(dbconfig, null);
            sessionBuilder.init();

            Audit audit = new AuditImpl();
            audit.setConfiguration(configuration);
            audit.init();

            MarbleHealthSubmitter healthSubmitter = null;
            // Only the first call's flag counts: for example, closeAllActiveEvents(false) first
            // leaves this null, and a later closeAllActiveEvents(true) reuses that service without
            // a submitter.
            if (resetHIs) {
                healthSubmitter = new MarbleHealthSubmitter();
                healthSubmitter.init();
            }

            // Stored only after every step succeeds, so an exception earlier leaves the field null
            // and the next call retries the whole build.
            m_maintenanceService = new EventMaintenanceServiceImpl(sessionBuilder, dbconfig.getDBType(), audit,
                    categoryProvider, healthSubmitter, new LongRunningConnectionProvider());
        }
        return m_maintenanceService;
    }

    @Override
    public void sweepOrphans(boolean hasSweepOrphanOption) {
        // Passes false for resetHIs, like the export and delete calls above.
        maintenanceService(false).sweepOrphans(hasSweepOrphanOption);
    }
}
