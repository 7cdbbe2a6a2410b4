/*
 * Checks downtime handling at two levels. DowntimeProvider reads windows put into the
 * DTLCacheFactory cache and reports, for a CI id and a time, the categories and whether an event
 * counts as received in downtime. DTConfigProviderImpl stores per-category configurations through
 * a store session builder, and CachableDTConfigProvider combines several of them. A third test
 * checks that a stored configuration is announced to insert listeners.
 */
package com.hp.opr.common.downtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.bsm.platform.dt.DTCategory;
import com.hp.bsm.platform.dt.DTDowntime;
import com.hp.bsm.platform.dt.DTSchedule;
import com.hp.bsm.platform.dt.conf.DTContext;
import com.hp.bsm.platform.dt.conf.DTContextConstants;
import com.hp.bsm.platform.dt.conf.DTContextValue;
import com.hp.bsm.platform.dt.local.DTLCacheFactory;
import com.hp.bsm.platform.odb.BSMEntityID;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;

import com.hp.opr.common.config.DBConfigForH2;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.downtime.DowntimeConfiguration;
import com.hp.opr.common.store.TestStore;
import com.hp.opr.common.store.event.HibernateChangeListenerImpl;
import com.hp.opr.common.store.event.StoreInsertEvent;
import com.hp.opr.common.store.hbn_impl.StoreSessionBuilderImpl;
import com.mercury.infra.setting.SettingsFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DowntimeProviderTest {

    private static final long MINUTE = 60 * 1000L;

    /**
     * Adds one downtime to the DTLCacheFactory cache for a single CI, with the given window, one
     * category and one context marked YES.
     */
    private static void downtime(String ciId, long from, long to, int category, DTContextConstants context) {
        DTLCacheFactory.addDowntime(1, new DTDowntime(Collections.singleton(BSMEntityID.getID(ciId)),
                new DTSchedule(new Date(from), new Date(to)), new DTCategory(category),
                Set.of(new DTContext(context, DTContextValue.YES))));
    }

    @Test
    void aCiInADowntimeWindowReportsItsCategories() {
        // Every window is set relative to the current time, so now falls inside the first windows
        // of dt-ci-1 and dt-ci-2.
        long now = System.currentTimeMillis();
        downtime("dt-ci-1", now - 10 * MINUTE, now + 10 * MINUTE, 7, DTContextConstants.NOTIFICATIONS);
        // beyond the cache's look-ahead range of one minute
        downtime("dt-ci-1", now + 20 * MINUTE, now + 30 * MINUTE, 8, DTContextConstants.NOTIFICATIONS);
        downtime("dt-ci-2", now - 10 * MINUTE, now + 10 * MINUTE, 9, DTContextConstants.REMINDER);

        DowntimeProvider provider = new DowntimeProvider();
        provider.setConfiguration(new SettingsManagerConfiguration());
        provider.setDtlCacheFactoryWrapper(new DTLCacheFactoryWrapperImpl());
        provider.init();

        DowntimeConfig inWindow = provider.getDowntimeConfig("dt-ci-1", new Date(now));
        // Only category 7 comes back for the first window; category 8 of the later window is not
        // included.
        assertEquals(Set.of(7), inWindow.getCategories());
        assertTrue(inWindow.isReceviedInDowntime());

        // The time now + 25 minutes lies inside the window of category 8, yet no categories come
        // back.
        assertNull(provider.getDowntimeConfig("dt-ci-1", new Date(now + 25 * MINUTE)).getCategories());

        // a reminder marks the event as received in downtime, without a category
        DowntimeConfig reminder = provider.getDowntimeConfig("dt-ci-2", new Date(now));
        assertNull(reminder.getCategories());
        assertTrue(reminder.isReceviedInDowntime());

        // A CI with no downtime at all gets null categories and is not in downtime.
        DowntimeConfig none = provider.getDowntimeConfig("dt-ci-3", new Date(now));
        assertNull(none.getCategories());
        assertFalse(none.isReceviedInDowntime());
        provider.destroy();
    }

    @Test
    void theStoredConfigurationsOfTheCategoriesAreCombined(@TempDir Path dir) throws Exception {
        Path settings = Files.writeString(dir.resolve("settings.properties"),
                "opr/opr.db.connection.host=mem\nopr/opr.db.connection.dbname=downtime\n");
        // The settings file is named by a system property that is read while the builder is made
        // and initialised, and cleared right after so later tests do not see it.
        System.setProperty(SettingsFactory.SETTINGS_FILE_PROPERTY, settings.toString());
        StoreSessionBuilderImpl builder;
        try {
            builder = new StoreSessionBuilderImpl(new DBConfigForH2(new SettingsManagerConfiguration()), null, true, true);
            builder.init();
        } finally {
            System.clearProperty(SettingsFactory.SETTINGS_FILE_PROPERTY);
        }
        try {
            DTConfigProviderImpl store = new DTConfigProviderImpl();
            store.setStoreSessionBuilder(builder);
            store.init();
            // The cast picks the overload that takes an Integer; a null category still yields a
            // configuration.
            assertNotNull(store.getDowntimeConfiguration((Integer) null));
            store.addDTConfig(7, Set.of("Deduplication", "PipelineExit"), LifecycleState.RESOLVED, true);
            store.addDTConfig(9, Set.of("PipelineExit", "TopoCorrelation"), LifecycleState.CLOSED, false);

            CachableDTConfigProvider cache = new CachableDTConfigProvider();
            cache.setDtConfigProvider(store);
            cache.setHibernateChangeListener(new HibernateChangeListenerImpl(null));
            cache.init();
            // Category 7 has the steps Deduplication and PipelineExit, state RESOLVED and the
            // dialog on; 9 has PipelineExit and TopoCorrelation, state CLOSED and the dialog off.
            // Combined, only the shared step PipelineExit stays, the state is CLOSED and the
            // dialog is off.
            DowntimeConfiguration combined = cache.getCombinedDowntimeConfiguration(List.of(7, 9));
            assertEquals(Set.of("PipelineExit"), combined.getActiveSteps());
            assertEquals(LifecycleState.CLOSED, combined.getDtLifecycleState());
            assertFalse(combined.isConfirmationDialogEnabled());
            // With only category 7, its own state RESOLVED comes back.
            assertEquals(LifecycleState.RESOLVED, cache.getCombinedDowntimeConfiguration(List.of(7)).getDtLifecycleState());
            cache.destroy();
        } finally {
            builder.destroy();
        }
    }

    @Test
    void aConfigurationWithoutActiveStepsIsStoredAndAnnouncedWithItsDialogFlag(@TempDir Path dir) throws Exception {
        TestStore store = new TestStore(dir, "downtimeChanges");
        // The listener copies inserted DowntimeConfiguration entities into this queue for the test
        // to wait on.
        BlockingQueue<Object> inserted = new LinkedBlockingQueue<>();
        // the store's own default rows are announced too
        store.m_changes.addInsertListener(events -> events.stream().map(StoreInsertEvent::getEntity)
                .filter(DowntimeConfiguration.class::isInstance).forEach(inserted::add));
        try {
            DTConfigProviderImpl configs = new DTConfigProviderImpl();
            configs.setStoreSessionBuilder(store.m_builder);
            // Null active steps are passed to check that a configuration without steps is still
            // stored.
            DowntimeConfiguration stored = configs.addDTConfig(7, null, LifecycleState.RESOLVED, true);
            // Waits up to ten seconds; on timeout poll returns null and the id check below fails.
            DowntimeConfiguration announced = (DowntimeConfiguration) inserted.poll(10, TimeUnit.SECONDS);
            assertEquals(stored.getId(), announced.getId());
            assertTrue(announced.isConfirmationDialogEnabled());
        } finally {
            // Stopping in finally shuts the store down even when an assertion fails.
            store.stop();
        }
    }
}
