/*
 * Exercises the dashboard provider against a test store. A dashboard made with the config builder
 * is saved, read back equal, announced to a registered listener, and stored as a DTO whose XML
 * passes schema validation. The same store then holds two filter configurations named like the
 * dashboard title, and the dashboard filter provider must return one that matches a critical
 * event. A second test stores a dashboard whose only element is an empty widget group.
 */
package com.hp.opr.common.model.dashboard;

import static com.hp.opr.common.model.dashboard.config.DashboardConfigBuilder.dashboard;
import static com.hp.opr.common.model.dashboard.config.DashboardConfigBuilder.widget;
import static com.hp.opr.common.model.dashboard.config.DashboardConfigBuilder.widgetGroup;
import static com.hp.opr.common.model.filters.cfg.dsl.Expression.filter;
import static com.hp.opr.common.model.filters.cfg.dsl.Expression.property;
import static com.hp.opr.common.model.filters.cfg.dsl.Properties.SEVERITY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.cmdb.api.ClassModelTypeManager;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.dashboard.access.DashboardConfigUpdateListener;
import com.hp.opr.common.model.dashboard.access.DashboardProviderImpl;
import com.hp.opr.common.model.dashboard.config.DashboardConfigDto;
import com.hp.opr.common.model.dashboard.config.DashboardConfigSerializer;
import com.hp.opr.common.model.dashboard.config.DashboardFilterProviderImpl;
import com.hp.opr.common.model.dashboard.config.DashboardPurposeEnum;
import com.hp.opr.common.model.dashboard.config.DashboardViewConfig;
import com.hp.opr.common.model.dashboard.config.WidgetType;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.FilterConfigManagerImpl;
import com.hp.opr.common.model.filters.FilterModifier;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.common.model.filters.cfg.Purpose;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.TestStore;
import com.hp.opr.common.web.DefaultUserInfoProvider;
import com.hp.ucmdb.api.UcmdbService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.xmlbeans.XmlException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DashboardStoreTest {

    /**
     * Encodes the XML as UTF-8 bytes for the serializer's schema check; an invalid document can
     * make that check throw XmlException instead of returning false, as the last assertion of the
     * first test shows.
     */
    private static boolean valid(String xml) throws Exception {
        return DashboardConfigSerializer.validateXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void dashboardStoredReadBackAndValidAgainstTheSchema(@TempDir Path dir) throws Exception {
        TestStore store = new TestStore(dir, "dashboards");
        DashboardProviderImpl dashboards = new DashboardProviderImpl(store.m_builder);
        dashboards.setHibernateChangeListener(store.m_changes);
        dashboards.init();
        BlockingQueue<DashboardViewConfig> created = new LinkedBlockingQueue<>();
        // Only creations are collected; the queue lets the test wait for a notification that may
        // arrive on another thread.
        dashboards.register(new DashboardConfigUpdateListener() {
            public void created(DashboardViewConfig config) { created.add(config); }
            public void updated(DashboardViewConfig config) { }
            public void deleted(DashboardViewConfig config) { }
        });
        FilterConfigManagerImpl filters = new FilterConfigManagerImpl(store.m_builder);
        try {
            // One pie widget with filter name, filter id, position, size and a legend property,
            // then a group holding a stack widget, so index 1 of the widget list is the group.
            DashboardViewConfig config = dashboard().withTitle("Operations").with(
                    widget().withType(WidgetType.PIE).withLabel("critical").withFiltername("Operations")
                            .withFilterId(UUID.randomUUID()).pos(1, 2).size(3, 4).withProperty("legend", "on"),
                    widgetGroup().withLabel("more").withIconUrl("/group.png").with(widget().withType(WidgetType.STACK))).build();
            config.setIconUrl("/dashboard.png");
            // The purposes go into an ArrayList copied from List.of, which by itself is immutable.
            config.setPurposes(new ArrayList<>(List.of(DashboardPurposeEnum.DESKTOP, DashboardPurposeEnum.TABLET)));
            dashboards.addDashboardConfig(config);

            DashboardViewConfig read = dashboards.getDashboardConfig(UUID.fromString(config.getId()));
            // The read-back config must equal the saved one, nested group included.
            assertEquals(config, read);
            assertEquals("/group.png", read.getWidgets().get(1).getIconUrl());
            // poll waits up to ten seconds and returns null on timeout, which would fail the
            // comparison.
            assertEquals(config, created.poll(10, TimeUnit.SECONDS));
            // Reads the raw stored DTO through its own session to inspect the persisted name and
            // XML.
            StoreSession session = store.m_builder.createSession();
            DashboardConfigDto stored = session.getDashboardConfigAccess().getDashboardConfig(UUID.fromString(config.getId()));
            session.close();
            // The DTO name holds the dashboard title.
            assertEquals("Operations", stored.getName());
            assertTrue(valid(stored.getXmlDefinition()));
            // Swapping a stored purpose for WATCH makes validation throw rather than return false.
            assertThrows(XmlException.class, () -> valid(stored.getXmlDefinition().replace("<purpose>TABLET", "<purpose>WATCH")));

            // Two configurations share the dashboard title as name; only this one is made public
            // and carries a severity expression.
            FilterConfiguration shared = new FilterConfiguration("Operations", "", 7, Purpose.ACTIVE_BROWSER,
                    filter(property(SEVERITY).isOneIn(Severity.CRITICAL)));
            shared.setModifier(FilterModifier.PUBLIC);
            filters.addFilterConfig(shared);
            filters.addFilterConfig(new FilterConfiguration("Operations", "", 7, Purpose.ACTIVE_BROWSER));
            // The anonymous user info provider sets the active customer id to 1 for the lookup.
            DashboardFilterProviderImpl dashboardFilters = new DashboardFilterProviderImpl(filters, new DefaultUserInfoProvider() {
                public int getActiveCustomerId() {
                    return 1;
                }
            });
            dashboardFilters.setTypeManager(new ClassModelTypeManager(new UcmdbService()));
            Event critical = new Event(UUID.randomUUID(), 1L);
            critical.setSeverity(Severity.CRITICAL);
            // Filters are looked up by dashboard title; of the two configurations with that name
            // exactly one is returned, and it accepts a critical event.
            List<Filter> found = dashboardFilters.getFilters(read.getTitle());
            assertEquals(1, found.size());
            assertTrue(found.get(0).matches(critical));
        } finally {
            dashboards.destroy();
            store.stop();
        }
    }

    @Test
    void aStoredEmptyGroupIsReadBackWithoutSimpleWidgets(@TempDir Path dir) throws Exception {
        TestStore store = new TestStore(dir, "emptyGroup");
        DashboardProviderImpl dashboards = new DashboardProviderImpl(store.m_builder);
        try {
            DashboardViewConfig config = dashboard().withTitle("Empty").with(widgetGroup().withLabel("none")).build();
            dashboards.addDashboardConfig(config);
            DashboardViewConfig read = dashboards.getDashboardConfig(UUID.fromString(config.getId()));
            // A group with no widgets adds nothing to the flattened list of simple widgets.
            assertEquals(List.of(), read.getAllSimpleWidgets());
        } finally {
            store.stop();
        }
    }
}
