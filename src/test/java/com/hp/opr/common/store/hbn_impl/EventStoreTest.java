/*
 * Runs the event store against an in-memory H2 database started once for the class, then checks
 * storing and updating events with their history, filtered and permission-limited queries, cause
 * and symptom links, HQL built from filter expressions, dirty counter limits and the audit of
 * closed-event deletion. One builder and one change listener are shared by every test. Each test
 * opens its own sessions and commits and closes them before the next session reads. The database
 * is not reset between tests, so tests pick distinct titles, categories and CIs, and assert only
 * lower bounds where other tests' events would also match.
 */
package com.hp.opr.common.store.hbn_impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.common.audit.Audit;
import com.hp.opr.common.config.DBConfigForH2;
import com.hp.opr.common.config.DBConfiguration;
import com.hp.opr.common.event.CorrelationFailedException;
import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.CorrelationType;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.filters.FilterBy;
import com.hp.opr.common.model.filters.cfg.And;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.Not;
import com.hp.opr.common.model.filters.cfg.Or;
import com.hp.opr.common.model.filters.cfg.impl.ConvertToHQLWalker;
import com.hp.opr.common.model.filters.cfg.string.StringEquals;
import com.hp.opr.common.model.hicalc.CiEventCounters;
import com.hp.opr.common.model.historyline.EventPropertyChange;
import com.hp.opr.common.model.historyline.HistoryLine;
import com.hp.opr.common.security.EventPermissions;
import com.hp.opr.common.security.PermissionProvider;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.store.EventMaintenanceServiceImpl;
import com.hp.opr.common.store.LongRunningConnectionProvider;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.event.HibernateChangeListenerImpl;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.mercury.infra.setting.SettingsFactory;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.hibernate.Session;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The event store on an in-memory H2 database, as the program starts it.
 */
class EventStoreTest {

    /**
     * User id that every session is created with; the history test expects the update's history
     * line to carry it, and the permission objects are built with it too.
     */
    private static final int USER = 7;
    /**
     * Built once by startStore and destroyed by stopStore, so events committed by one test stay
     * visible to every later test.
     */
    private static StoreSessionBuilderImpl s_builder;
    private static HibernateChangeListenerImpl s_changes;

    @BeforeAll
    static void startStore(@TempDir Path dir) throws Exception {
        // The settings file is only read while the system property names it. The finally clears
        // the property even when init fails, so nothing later in the JVM picks up this temporary
        // file.
        Path settings = Files.writeString(dir.resolve("settings.properties"),
                "opr/opr.db.connection.host=mem\nopr/opr.db.connection.dbname=eventstore\n");
        System.setProperty(SettingsFactory.SETTINGS_FILE_PROPERTY, settings.toString());
        try {
            // The same listener is handed to both the configuration and the builder, and is
            // destroyed on its own in stopStore.
            s_changes = new HibernateChangeListenerImpl(null);
            DBConfigForH2 config = new DBConfigForH2(new SettingsManagerConfiguration());
            config.setHibernateChangeListener(s_changes);
            s_builder = new StoreSessionBuilderImpl(config, s_changes, true, true);
            s_builder.init();
        } finally {
            System.clearProperty(SettingsFactory.SETTINGS_FILE_PROPERTY);
        }
    }

    @AfterAll
    static void stopStore() {
        s_changes.destroy();
        s_builder.destroy();
    }

    /**
     * Builds an open event with a fresh random id and a current receive time; tests override only
     * the fields that their filters or assertions depend on.
     */
    private static Event newEvent(String title, Severity severity) {
        Event event = new Event(UUID.randomUUID(), 1L);
        event.setTitle(title);
        event.setSeverity(severity);
        event.setState(LifecycleState.OPEN);
        event.setCategory("Database");
        event.setTimeReceived(new Date());
        event.setRelatedCi(new ConfigurationItemReference("ci-1", "host"));
        return event;
    }

    /**
     * Commits each event in its own session, so it is visible to any session opened afterwards.
     * The returned id is the one fixed when the event was constructed.
     */
    private static UUID store(Event event) {
        StoreSession session = s_builder.createSession(USER);
        session.getEventAccess().addEvent(event);
        session.commit();
        session.close();
        return event.getId();
    }

    @Test
    void eventsStoredReadBackAndUpdatedWithTheirHistory() {
        // The event, its annotation and its forwarding info go in one transaction. A second
        // session reads them back and updates the event, and a third checks the stored severity
        // and the history line that the update left.
        Event event = newEvent("disk full", Severity.MAJOR);
        event.addCustomAttribute("Owner", "dba");
        UUID id = event.getId();
        StoreSession session = s_builder.createSession(USER);
        EventAccess access = session.getEventAccess();
        access.addEvent(event);
        access.addAnnotation(new Annotation(UUID.randomUUID(), new Date(), "admin", "checked", new EventReference(id)));
        ForwardingInfo forwarding = new ForwardingInfo(id);
        forwarding.setDnsName("peer.example.com");
        forwarding.setState(ForwardingState.QUEUED);
        access.addForwardingInfo(forwarding);
        s_builder.lock(Event.class, session);
        session.commit();
        session.close();

        session = s_builder.createSession(USER);
        access = session.getEventAccess();
        Event read = access.getEvent(id);
        assertEquals("disk full", read.getTitle());
        assertEquals(new ConfigurationItemReference("ci-1", "host"), read.getRelatedCi());
        // Stored as "Owner" and found under "OWNER", so custom attribute names are matched
        // case-insensitively.
        assertEquals("dba", read.getCustomAttribute(new CaseInsensitiveString("OWNER")));
        assertEquals("checked", access.getAnnotations(id).get(0).getText());
        assertEquals("peer.example.com", access.getForwardingInfos(id).iterator().next().getDnsName());
        read.setSeverity(Severity.CRITICAL);
        // The update changes both severity and a custom attribute, so the history line may carry
        // more than one property change.
        read.addCustomAttribute("Owner", "ops");
        access.updateEvent(read);
        session.commit();
        session.close();

        session = s_builder.createSession(USER);
        access = session.getEventAccess();
        assertEquals(Severity.CRITICAL, access.getEvent(id).getSeverity());
        List<HistoryLine> lines = access.getHistoryLines(id);
        session.close();
        // Relies on history lines coming back oldest first, so the last one belongs to the update
        // just made.
        HistoryLine line = lines.get(lines.size() - 1);
        assertEquals(USER, line.getUserId());
        // Picks the change whose previous value was MAJOR; orElseThrow fails the test if the
        // severity change was not recorded.
        EventPropertyChange change = line.getPropertyChanges().stream()
                .filter(c -> c.getPreviousValue() == Severity.MAJOR).findFirst().orElseThrow();
        assertEquals(Severity.CRITICAL, change.getCurrentValue());
    }

    @Test
    void eventsFoundThroughAFilterOrWithoutOne() {
        ConfigurationItemReference ciA = new ConfigurationItemReference("ci-A", "host");
        // Three events: cpu and disk are both on ci-A, and memory is on the default ci-1, so each
        // query below selects a different subset.
        Event cpu = newEvent("cpu", Severity.CRITICAL);
        cpu.setRelatedCi(ciA);
        UUID critical = store(cpu);
        Event disk = newEvent("disk", Severity.WARNING);
        disk.setRelatedCi(ciA);
        UUID onCiA = store(disk);
        store(newEvent("memory", Severity.WARNING));

        StoreSession session = s_builder.createSession(USER);
        PermissionProvider permissions =
                () -> new EventPermissions(true, null, Collections.<String>emptyList(), true, Collections.<Long>emptyList(), USER);
        // Both conditions must hold, and only the cpu event has that title together with CRITICAL
        // severity.
        List<Event> found = session.getEventAccess().getEvents(0, 10, null,
                FilterBy.where(FilterBy.title().is().equalTo("cpu")).and(FilterBy.severity().is().equalTo(Severity.CRITICAL)),
                permissions);
        // With no filter every stored event qualifies, including other tests' events, hence only a
        // lower bound of two.
        List<Event> all = session.getEventAccess().getEvents(0, 10, null, null, permissions);
        // Matches by related CI, so memory, on ci-1, is left out and exactly cpu and disk remain.
        List<Event> related = session.getEventAccess().getEvents(0, 10, null, FilterBy.relatedCi().isSameAs(ciA), permissions);
        session.close();
        assertEquals(1, found.size());
        assertEquals(critical, found.get(0).getId());
        assertTrue(all.size() >= 2);
        assertEquals(Set.of(critical, onCiA), related.stream().map(Event::getId).collect(Collectors.toSet()));
    }

    @Test
    void eventsWithoutACategoryFoundByAViewerBarredFromOtherCategories() {
        // Two events share one title: one has no category and one is in "Secret". The viewer's
        // permissions name "Secret" in a list, and only the uncategorized event is expected back.
        Event uncategorized = newEvent("category check", Severity.MINOR);
        uncategorized.setCategory(null);
        UUID visible = store(uncategorized);
        Event barred = newEvent("category check", Severity.MINOR);
        barred.setCategory("Secret");
        store(barred);

        StoreSession session = s_builder.createSession(USER);
        PermissionProvider permissions =
                () -> new EventPermissions(true, null, List.of("Secret"), true, Collections.<Long>emptyList(), USER);
        List<Event> found = session.getEventAccess().getEvents(0, 10, null,
                FilterBy.title().is().equalTo("category check"), permissions);
        session.close();
        assertEquals(List.of(visible), found.stream().map(Event::getId).collect(Collectors.toList()));
    }

    @Test
    void aSymptomIsAddedToACauseAndACycleIsRefused() throws Exception {
        // Each event is committed first, so addSymptom works on stored events through the
        // session's access.
        UUID cause = store(newEvent("switch down", Severity.CRITICAL));
        UUID symptom = store(newEvent("host unreachable", Severity.MAJOR));
        EventHierarchyUtil hierarchy = new EventHierarchyUtil();
        hierarchy.init();

        StoreSession session = s_builder.createSession(USER);
        // One symptom is linked, so the call reports 1; the commit makes the link visible to the
        // next session.
        assertEquals(1, hierarchy.addSymptom(cause, symptom, CorrelationType.MANUAL, null, null, session.getEventAccess()));
        session.commit();
        session.close();

        session = s_builder.createSession(USER);
        EventAccess access = session.getEventAccess();
        assertEquals(cause, access.getEvent(symptom).getCause().getId());
        assertTrue(access.getEvent(cause).isCauseOf(access.getEvent(symptom)));
        // Making the symptom the cause of its own cause would close a cycle. The call throws, and
        // the cause is left without a cause of its own.
        assertThrows(CorrelationFailedException.class,
                () -> hierarchy.addSymptom(symptom, cause, CorrelationType.MANUAL, null, null, access));
        assertNull(access.getEvent(cause).getCause());
        session.close();
    }

    @Test
    void hqlQueriesKeepTheFiltersGroupingAndOrderWithoutACondition() {
        // All three share the category "grouping", and every filter below is anded with it to keep
        // other tests' events out.
        for (String title : List.of("ga", "gb", "gc")) {
            Event event = newEvent(title, Severity.MINOR);
            event.setCategory("grouping");
            store(event);
        }
        StringEquals grouping = new StringEquals("category", "grouping");
        // The cast reaches the underlying Hibernate session that ConvertToHQLWalker needs.
        StoreSessionImpl session = (StoreSessionImpl) s_builder.createSession(USER);
        Session hibernate = session.getHibernateSession();
        // Not over an Or removes both ga and gb, leaving gc.
        assertEquals(List.of("gc"), titles(hibernate,
                new And(grouping, new Not(new Or(new StringEquals("title", "ga"), new StringEquals("title", "gb"))))));
        // The Not wraps a nested And that repeats the grouping condition, which removes only ga,
        // leaving gb and gc.
        assertEquals(List.of("gb", "gc"), titles(hibernate,
                new And(grouping, new Not(new And(grouping, new StringEquals("title", "ga"))))));
        // No filter is walked here and only ordering is set, so the query has no condition and
        // returns every event, at least the three stored above.
        ConvertToHQLWalker ordered = new ConvertToHQLWalker(hibernate);
        ordered.orderByDescending(List.of("timeReceived"));
        assertTrue(ordered.createQuery().list().size() >= 3);
        session.close();
    }

    /**
     * Walks the filter into the walker, runs the resulting query and sorts the titles so the
     * comparison does not depend on row order.
     */
    private static List<String> titles(Session hibernate, FilterExpression filter) {
        ConvertToHQLWalker walker = new ConvertToHQLWalker(hibernate);
        filter.accept(walker);
        List<?> found = walker.createQuery().list();
        return found.stream().map(e -> ((Event) e).getTitle()).sorted().collect(Collectors.toList());
    }

    @Test
    void dirtyCountersAreReadUpToTheLimitAndDeletedEventsAreAudited() {
        StoreSession session = s_builder.createSession(USER);
        // Two CIs are marked inconsistent so that the limit of 1 below is smaller than the number
        // of dirty CIs.
        for (String ci : List.of("dirty-1", "dirty-2")) {
            CiEventCounters counters = new CiEventCounters();
            counters.setCiId(ci);
            counters.setInconsistent(true);
            session.getEventAccess().addOrUpdateCiEventCounters(counters);
        }
        Event closed = newEvent("old and closed", Severity.NORMAL);
        closed.setState(LifecycleState.CLOSED);
        // A receive time of 1000 ms after the epoch lies before the 2000 ms cutoff used below.
        // Every other event was received at test time, so only this closed event qualifies for
        // deletion.
        closed.setTimeReceived(new Date(1000L));
        session.getEventAccess().addEvent(closed);
        session.commit();
        session.close();

        session = s_builder.createSession(USER);
        // Two dirty CIs exist, yet asking for at most one returns one.
        assertEquals(1, session.getEventAccess().getDirtyCounterCis(1).size());
        session.close();

        List<String> audited = new ArrayList<String>();
        // A dynamic proxy implements Audit and records the first argument of each call as a
        // string, in call order.
        Audit audit = (Audit) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Audit.class},
                (p, m, a) -> audited.add((String) a[0]));
        new EventMaintenanceServiceImpl(s_builder, DBConfiguration.DBType.H2, audit, new LongRunningConnectionProvider())
                .deleteClosedEventsReceivedBefore(new Date(2000L), null);
        // The first audit message must end with the count of deleted events; the message itself is
        // passed as the failure text.
        assertTrue(audited.get(0).endsWith("\n1 event(s) affected."), audited.get(0));
    }
}
