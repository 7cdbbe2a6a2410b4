/*
 * Runs a filter configuration manager, a filter cache and a filter provider on one test store and
 * its change listener. A configuration is added, listed and served from the cache, then updated so
 * its version rises; updating a copy read before that update fails, and both the provider's
 * listener and the cache must come to see the new expression. The manager is initialised before
 * the cache is created from it, and shutdown runs in reverse order.
 */
package com.hp.opr.common.model.filters;

import static com.hp.opr.common.model.filters.cfg.dsl.Expression.filter;
import static com.hp.opr.common.model.filters.cfg.dsl.Expression.property;
import static com.hp.opr.common.model.filters.cfg.dsl.Properties.SEVERITY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.cmdb.api.ClassModelTypeManager;
import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.filters.access.FilterProviderImpl;
import com.hp.opr.common.model.filters.access.FilterUpdateListener;
import com.hp.opr.common.model.filters.cfg.Argument;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.common.model.filters.cfg.Purpose;
import com.hp.opr.common.model.filters.cfg.VariableResolver;
import com.hp.opr.common.store.TestStore;
import com.hp.ucmdb.api.UcmdbService;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Filter configurations in the store, the filters built from them, and their cache.
 */
class FilterStoreTest {

    /**
     * Sets only the severity, the one property the filters in this test check.
     */
    private static Event event(Severity severity) {
        Event event = new Event(UUID.randomUUID(), 1L);
        event.setSeverity(severity);
        return event;
    }

    @Test
    void configurationStoredUpdatedWithItsVersionAndItsCachedFilterDroppedOnChange(@TempDir Path dir) throws Exception {
        TestStore store = new TestStore(dir, "filterstore");
        TypeManager typeManager = new ClassModelTypeManager(new UcmdbService());
        FilterConfigManagerImpl manager = new FilterConfigManagerImpl(store.m_builder);
        manager.setHibernateChangeListener(store.m_changes);
        manager.init();
        FilterCacheImpl cache = new FilterCacheImpl(manager, store.m_changes, typeManager);
        cache.init();
        FilterProviderImpl provider = new FilterProviderImpl(manager);
        provider.setTypeManager(typeManager);
        // This resolver throws for every argument, so any filter built here must use no variables.
        provider.setVariableResolver(new VariableResolver() {
            public <T> T resolve(Argument<T> argument, Class<T> argumentType) {
                throw new IllegalArgumentException(argument.toString());
            }
        });
        BlockingQueue<Filter> updated = new LinkedBlockingQueue<>();
        provider.register(new FilterUpdateListener() {
            public void created(Filter filter) { }
            public void updated(Filter filter) { updated.add(filter); }
            public void deleted(Filter filter) { }
            // The listener asks only for EPI filters, the purpose of every configuration in this
            // test.
            public boolean requires(Purpose purpose, FilterModifier modifier, long ownersId) {
                return purpose == Purpose.EPI;
            }
        });
        try {
            FilterConfiguration config = new FilterConfiguration("critical", "", 7, Purpose.EPI,
                    filter(property(SEVERITY).isOneIn(Severity.CRITICAL)));
            manager.addFilterConfig(config);
            // A newly added configuration starts at version 0.
            assertEquals(0, config.getVersion());
            // Listing with 7 returns the configuration by name, listing with 8 returns nothing.
            assertEquals(List.of("critical"), manager.getFilterConfigs(7, Purpose.EPI, 1).stream().map(FilterConfiguration::getName).toList());
            assertTrue(manager.getFilterConfigs(8, 1).isEmpty());
            assertTrue(cache.getFilter(config.getId()).matches(event(Severity.CRITICAL)));
            // Repeated lookups return the very same cached filter instance.
            assertSame(cache.getFilter(config.getId()), cache.getFilter(config.getId()));

            // stale is read while the stored version is still 0.
            FilterConfiguration stale = manager.getFilterConfig(config.getId());
            config.setExpression(filter(property(SEVERITY).isOneIn(Severity.MAJOR)));
            manager.updateFilterConfig(config);
            // The update raises the version of the passed object to 1, so stale, still at 0, is
            // refused with the concurrent-modification key.
            assertEquals(1, config.getVersion());
            FilterStorageException e = assertThrows(FilterStorageException.class, () -> manager.updateFilterConfig(stale));
            assertEquals(CommonBundle.FILTER_CONCURRENT_MODIFICATION, e.getMessageKey());

            // poll waits up to ten seconds for the updated filter, which must already match MAJOR.
            assertTrue(updated.poll(10, TimeUnit.SECONDS).matches(event(Severity.MAJOR)));
            assertTrue(provider.getFilter(config.getId(), 1).matches(event(Severity.MAJOR)));
            // The cache may hold the old filter for a while, so this loop retries every 20 ms for
            // up to ten seconds before the final check.
            long end = System.currentTimeMillis() + 10000;
            while (!cache.getFilter(config.getId()).matches(event(Severity.MAJOR)) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(cache.getFilter(config.getId()).matches(event(Severity.MAJOR)));

            FilterConfiguration fresh = new FilterConfiguration("fresh", "", 7, Purpose.EPI,
                    filter(property(SEVERITY).isOneIn(Severity.MINOR)));
            // Forcing an update on a configuration that was never added still stores it, so it can
            // be read by id.
            manager.forceFilterConfigUpdate(fresh);
            assertEquals("fresh", manager.getFilterConfig(fresh.getId()).getName());
        } finally {
            // Shut down in reverse order of creation, also when an assertion fails.
            cache.destroy();
            manager.destroy();
            store.stop();
        }
    }
}
