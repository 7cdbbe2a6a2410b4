/*
 * Starts the program once for the class from a settings file in a temporary directory and drives
 * its jobs as outside callers would: MBean operations by name, the maintenance command line with
 * an answer on standard input, context beans, and a JMS queue consumer. Helpers store events
 * through committed store sessions, read them back, and run SQL bound to one event id. Every test
 * shares one context and database. So each test stores its own events, uses its own received
 * dates, and checks only those ids.
 */
package com.hp.opr.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.am.bac.bis.api.BusinessImpactApiFactory;
import com.hp.am.bac.bis.api.common.BusinessImpactValue;
import com.hp.bsm.platform.ble.marble.input.LoggingHealthIndicatorsAccess;
import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventChange;
import com.hp.opr.api.ws.model.event.OprEventList;
import com.hp.opr.common.cli.EventMaintenanceCli;
import com.hp.opr.common.eventpriority.EventPriorityProvider;
import com.hp.opr.common.indicator.IndicatorStore;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventStatisticsType;
import com.hp.opr.common.model.EventWithServerList;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.automation.AutomationRule;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.FilterConfigManager;
import com.hp.opr.common.model.filters.FilterModifier;
import com.hp.opr.common.model.filters.access.FilterProvider;
import com.hp.opr.common.model.filters.access.FilterUpdateListener;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.common.model.filters.cfg.PredefinedFilters;
import com.hp.opr.common.model.filters.cfg.Purpose;
import com.hp.opr.common.model.filters.cfg.dsl.Shortcuts;
import com.hp.opr.common.store.DbTaskExecutor;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.hbn_impl.StoreSessionBuilderImpl;
import com.hp.opr.common.store.jmx.HealthIndicatorMBean;
import com.hp.opr.common.ucmdb.UcmdbContentUpload;
import com.hp.opr.common.web.UserInfoProvider;
import com.hp.opr.common.ws.client.OmiInstructionWsClientProvider;
import com.hp.opr.common.ws.util.OprEventSubmitter;
import com.hp.opr.jms.api.JmsProvider;
import com.hp.opr.platform.api.config.Configuration;
import com.mercury.infra.adapter.SpringManager;
import com.mercury.infra.setting.SettingsFactory;
import com.mercury.topaz.bac.new_repositories.backend.impl.indicator.IndicatorRepositoryMgr;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.management.ObjectName;

import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The jobs of the program as its start brings it up: the contexts with the store on in-memory H2,
 * the managed resources called through the platform MBean server, and the event-maintenance
 * command line on the same settings and database.
 */
class ProgramTest {

    /**
     * Static, so one directory serves the whole class, including the settings file the context and
     * the upload test read.
     */
    @TempDir
    static Path s_dir;
    private static ClassPathXmlApplicationContext s_context;
    private static StoreSessionBuilderImpl s_store;

    @BeforeAll
    static void start() throws Exception {
        // The four settings select H2, host "mem" and database "program", and set maxAgeHours to
        // 1, which makes the two-hour-old event in the gateway test outdated.
        Path settings = Files.writeString(s_dir.resolve("settings.properties"), "opr/opr.db.connection.dbtype=H2\n"
                + "opr/opr.db.connection.host=mem\nopr/opr.db.connection.dbname=program\nopr/opr.outdatedEventCheck.maxAgeHours=1\n");
        // Set before the context is built so the program reads these settings; the upload test
        // reads the same file back through this property.
        System.setProperty(SettingsFactory.SETTINGS_FILE_PROPERTY, settings.toString());
        s_context = new Bootstrap(new String[] { Main.ROOT_CONTEXT }).createApplicationContext();
        s_store = s_context.getBean(StoreSessionBuilderImpl.class);
    }

    @AfterAll
    static void stop() {
        // The property is cleared so test classes run later do not pick up this file.
        s_context.close();
        System.clearProperty(SettingsFactory.SETTINGS_FILE_PROPERTY);
    }

    /**
     * Builds the JMX signature from the runtime type of each argument: Integer gives "int",
     * Boolean gives "boolean", anything else "java.lang.String". For example ("major",
     * "2001.06.01-00:00:00", false) gives {String, String, boolean}, so only operations with those
     * parameter types can be reached.
     */
    private static Object call(String mbean, String operation, Object... args) throws Exception {
        String[] signature = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            signature[i] = args[i] instanceof Integer ? "int" : args[i] instanceof Boolean ? "boolean" : "java.lang.String";
        }
        return ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(mbean), operation, args, signature);
    }

    private static UUID store(Severity severity, String received) throws Exception {
        Event event = new Event(UUID.randomUUID(), 1L);
        event.setTitle("event");
        event.setSeverity(severity);
        event.setState(LifecycleState.OPEN);
        // The date parses to midnight of that day in the default time zone.
        event.setTimeReceived(new SimpleDateFormat("yyyy.MM.dd").parse(received));
        // This attribute gives the event a row in EVENT_CUSTOM_ATTRIBUTES, which the sweep test
        // counts.
        event.addCustomAttribute("origin", "test");
        StoreSession session = s_store.createSession();
        session.getEventAccess().addEvent(event);
        // Committed and closed so the MBeans and the command line, which use sessions of their
        // own, see the event.
        session.commit();
        session.close();
        return event.getId();
    }

    /**
     * Returns null once the event is gone; the tests take null as proof of deletion.
     */
    private static Event read(UUID id) {
        StoreSession session = s_store.createSession();
        try {
            return session.getEventAccess().getEvent(id);
        } finally {
            session.close();
        }
    }

    /**
     * Binds the id as the only parameter. An update gives execute false and its update count is
     * returned; a query gives the first column of its first row, such as a count(*).
     */
    private static int sql(String statement, UUID id) throws Exception {
        return new DbTaskExecutor().executeDbTask(connection -> {
            try (PreparedStatement sql = connection.prepareStatement(statement)) {
                sql.setString(1, id.toString());
                if (!sql.execute()) {
                    return sql.getUpdateCount();
                }
                try (ResultSet rs = sql.getResultSet()) {
                    // A count query always yields exactly one row, so next() is not checked.
                    rs.next();
                    return rs.getInt(1);
                }
            }
        });
    }

    /**
     * Puts the answer and a newline on standard input for the confirmation prompt, restores the
     * old stream even if the run throws, and returns the command line's exit code.
     */
    private static int cli(String answer, String... args) {
        InputStream in = System.in;
        System.setIn(new ByteArrayInputStream((answer + "\n").getBytes()));
        try {
            return EventMaintenanceCli.run(args);
        } finally {
            System.setIn(in);
        }
    }

    @Test
    void eventsClosedByDateAndSeverityThenExportedAndDeleted() throws Exception {
        String mbean = "opr.store:name=EventsMaintenanceMBean";
        // Two events from January, before the June cutoff, and a MAJOR one from August, after it.
        UUID major = store(Severity.MAJOR, "2001.01.15");
        UUID minor = store(Severity.MINOR, "2001.01.15");
        UUID active = store(Severity.MAJOR, "2001.08.15");
        assertEquals("Cannot parse date! Error at position 19",
                call(mbean, "closeAllActiveEventsReceivedBefore", "major", "2001.13.01-00:00:00", false));
        assertEquals("Cannot parse date! Error at position 19",
                call(mbean, "closeAllActiveEventsReceivedBefore", "major", "2001.06.01-00:00:00 2002", false));
        assertEquals(LifecycleState.OPEN, read(major).getState());

        // Only the January MAJOR event matches both severity and date; the August one is too late,
        // and the other has severity MINOR.
        assertTrue(((String) call(mbean, "closeAllActiveEventsReceivedBefore", "major", "2001.06.01-00:00:00", false))
                .endsWith("(1 events affected.)"));
        assertEquals(LifecycleState.CLOSED, read(major).getState());
        assertEquals(LifecycleState.OPEN, read(minor).getState());
        // Closing by severity alone catches the January MINOR event, which is still active.
        assertTrue(((String) call(mbean, "closeAllActiveEventsOfSeverity", "minor", false)).endsWith("(1 events affected.)"));

        Path file = s_dir.resolve("closed.xml");
        // An empty string means success. Only closed events received before the cutoff are
        // exported and removed, so the open August event stays although it is also earlier.
        assertEquals("", call(mbean, "exportAndDeleteClosedEventsReceivedBefore", "2001.12.31-00:00:00", file.toString()));
        String xml = Files.readString(file);
        assertTrue(xml.contains(major.toString()) && xml.contains(minor.toString()), xml);
        assertFalse(xml.contains(active.toString()));
        assertNull(read(major));
        assertNull(read(minor));
        assertEquals(LifecycleState.OPEN, read(active).getState());
    }

    @Test
    void commandLineClosesAndExportsAfterYesAndDoesNothingAfterNo() throws Exception {
        // Both dates fall inside the range 2002.01.01 to 2002.12.31 passed below.
        UUID first = store(Severity.WARNING, "2002.03.01");
        UUID second = store(Severity.CRITICAL, "2002.04.01");
        // Gives the first event a CI and indicator values, so closing it produces the line from
        // LoggingHealthIndicatorsAccess checked below.
        sql("update ALL_EVENTS set RELATED_CI_ID = 'ci-1', ETI_INDICATOR_ID = 'CpuLoad', ETI_RESET_VALUE_ID = 'Low' where ID = ?", first);
        StringWriter log = new StringWriter();
        // The appender captures that logger's output; removeAllAppenders in the finally block
        // detaches it.
        org.apache.log4j.Logger.getLogger(LoggingHealthIndicatorsAccess.class).addAppender(new WriterAppender(new SimpleLayout(), log));
        // the command line runs in a process of its own, without the program's context
        SpringManager.getInstance().setApplicationContext(null);
        try {
            assertEquals(0, cli("yes", "-c", "-r", "-a", "2002.01.01", "-b", "2002.12.31"));
        } finally {
            // Put back so the later tests, which share the context, find it again.
            SpringManager.getInstance().setApplicationContext(s_context);
            org.apache.log4j.Logger.getLogger(LoggingHealthIndicatorsAccess.class).removeAllAppenders();
        }
        assertTrue(log.toString().contains("CI ci-1 null CpuLoad = Low"), log.toString());
        assertEquals(LifecycleState.CLOSED, read(first).getState());
        assertEquals(LifecycleState.CLOSED, read(second).getState());

        Path file = s_dir.resolve("archive.xml");
        // Answering "no" still exits 0, but writes no file and deletes nothing.
        assertEquals(0, cli("no", "-e", file.toString(), "-d", "-b", "2003.01.01"));
        assertFalse(Files.exists(file));
        assertNotNull(read(first));
        // The same command confirmed exports both events and deletes them.
        assertEquals(0, cli("yes", "-e", file.toString(), "-d", "-b", "2003.01.01"));
        String xml = Files.readString(file);
        assertTrue(xml.contains(first.toString()) && xml.contains(second.toString()), xml);
        assertNull(read(first));
        assertNull(read(second));
    }

    @Test
    void commandLineSweepsTheRowsOfEventsNoLongerStored() throws Exception {
        UUID kept = store(Severity.NORMAL, "2004.01.01");
        // Only the ALL_EVENTS row of this event is deleted, leaving its custom attribute row
        // without an event.
        UUID deleted = store(Severity.NORMAL, "2004.01.01");
        assertEquals(1, sql("delete from ALL_EVENTS where ID = ?", deleted));
        // After the sweep the leftover row is gone and the row of the event still stored remains.
        assertEquals(0, cli("yes", "-w"));
        assertEquals(0, sql("select count(*) from EVENT_CUSTOM_ATTRIBUTES where EVENT_ID = ?", deleted));
        assertEquals(1, sql("select count(*) from EVENT_CUSTOM_ATTRIBUTES where EVENT_ID = ?", kept));
    }

    @Test
    void correlationRulesLoadedListedDisabledSavedAndDeleted() throws Exception {
        String mbean = "opr.store:name=CorrelationRuleMBean";
        // Two rules, both enabled; only db-down has a duration.
        Path rules = Files.writeString(s_dir.resolve("rules.xml"), "<list>"
                + "<rule><name>db-down</name><label>Database down</label><enabled>true</enabled><duration>60</duration></rule>"
                + "<rule><name>disk-full</name><label>Disk full</label><enabled>true</enabled></rule></list>");
        assertEquals("2 rules loaded", call(mbean, "loadRules", rules.toString()));
        assertTrue(((String) call(mbean, "listRules")).contains("name: disk-full"));
        assertEquals("1 rules disabled", call(mbean, "disableRule", "db-down"));
        Path saved = s_dir.resolve("saved.xml");
        assertEquals("2 rules saved", call(mbean, "saveRules", saved.toString()));
        assertTrue(Files.readString(saved).contains("<enabled>false</enabled>"));
        assertEquals("1 rules deleted", call(mbean, "deleteRule", "db-down"));
        // db-down was deleted already, so deleteRules finds just disk-full, and the list then
        // comes back empty.
        assertEquals("1 rules deleted", call(mbean, "deleteRules"));
        assertEquals("", call(mbean, "listRules"));
    }

    @Test
    void filterListenerHearsOfConfigurationsAddedAndChangedBuiltForTheCurrentUser() throws Exception {
        // The listener queues created and updated filters, and requires returns true, so it is
        // asked about every configuration.
        BlockingQueue<Filter> heard = new LinkedBlockingQueue<>();
        FilterProvider provider = s_context.getBean("filterProvider", FilterProvider.class);
        UUID listener = provider.register(new FilterUpdateListener() {
            public void created(Filter filter) { heard.add(filter); }
            public void updated(Filter filter) { heard.add(filter); }
            public void deleted(Filter filter) { }
            public boolean requires(Purpose purpose, FilterModifier modifier, long ownersId) { return true; }
        });
        Event mine = new Event(UUID.randomUUID(), 1L);
        mine.setAssignedUserId(s_context.getBean(UserInfoProvider.class).getUserId());
        Event others = new Event(UUID.randomUUID(), 1L);
        // The other event's user id is one more than the current user's, so it can never match
        // "assigned to me".
        others.setAssignedUserId(mine.getAssignedUserId() + 1);
        FilterConfigManager manager = s_context.getBean(FilterConfigManager.class);
        FilterConfiguration config = new FilterConfiguration("mine", "", 1, Purpose.EPI, PredefinedFilters.assignedToMe());
        manager.addFilterConfig(config);
        // poll waits up to 10 s and returns null if nothing came, which then fails the test with
        // an exception.
        Filter added = heard.poll(10, TimeUnit.SECONDS);
        assertTrue(added.matches(mine) && !added.matches(others));
        // Changing the expression and updating the same configuration must reach the listener as
        // an update with the matching reversed.
        config.setExpression(Shortcuts.assignedToOthers());
        manager.updateFilterConfig(config);
        Filter changed = heard.poll(10, TimeUnit.SECONDS);
        assertTrue(!changed.matches(mine) && changed.matches(others));
        // Unregistered so the listener does not outlive this test on the shared provider.
        provider.unregister(listener);
    }

    @Test
    void automationRulesDeletedForOneCustomer() throws Exception {
        // One rule for customer 0 and two for customer 1, each saved through a session of that
        // customer.
        for (int customer : new int[] { 0, 1, 1 }) {
            AutomationRule rule = new AutomationRule(UUID.randomUUID());
            rule.setLabel("rule of " + customer);
            StoreSession session = s_store.createCustomerSession(customer);
            session.getAutomationRuleAccess().saveOrUpdate(rule);
            session.commit();
            session.close();
        }
        // The Integer 1 is sent as "int", and both rules of customer 1 are deleted.
        assertEquals("2 rules deleted", call("opr.store:name=AutomationRuleMBean", "deleteRules", 1));
        StoreSession session = s_store.createCustomerSession(0);
        try {
            // Customer 0's rule survives deletion for customer 1.
            assertEquals(1, session.getAutomationRuleAccess().getRules(null).size());
        } finally {
            session.close();
        }
    }

    @Test
    void indicatorsUploadedFromSampleAndDumped() throws Exception {
        String mbean = "opr.store:name=HealthIndicatorStoreMBean";
        // One indicator, CpuLoad, on CI type node, with values Low (normal, the default) and High
        // (critical).
        Path sample = Files.writeString(s_dir.resolve("indicators.xml"),
                "<EventIndicatorSampleData><ConfigurationItemType name='node'><EventIndicator name='CpuLoad'>"
                        + "<PossibleEiValues><PossibleEiValue severity='normal' default='true'>Low</PossibleEiValue>"
                        + "<PossibleEiValue severity='critical'>High</PossibleEiValue></PossibleEiValues>"
                        + "</EventIndicator></ConfigurationItemType></EventIndicatorSampleData>");
        assertEquals("OK", call(mbean, "addOrUpdateEventIndicator", sample.toString()));
        String dump = (String) call(mbean, "dumpAllCustomerIndicators", 1);
        assertTrue(dump.startsWith("Indicator 'CpuLoad'") && dump.contains("  Value 'High'") && dump.contains("Severity: CRITICAL"),
                dump);
        // after a restart the repository finds them again, with their ids
        HealthIndicatorMBean restarted = new HealthIndicatorMBean();
        // A new MBean over a fresh repository manager must print the same dump, ids included, so
        // the indicators were persisted rather than only held in the first MBean.
        restarted.setIndicatorStore(new IndicatorStore(new IndicatorRepositoryMgr(), null));
        assertEquals(dump, restarted.dumpAllCustomerIndicators(1));
    }

    @Test
    void contentUploadedToTheCmdbAndUploadTimeStored() throws Exception {
        // setInstallDir is private and static, so it is invoked by reflection with a null target;
        // the package zip is then placed under odb/conf/factory_packages/content below that
        // directory.
        Method installDir = UcmdbContentUpload.class.getDeclaredMethod("setInstallDir", String.class);
        installDir.setAccessible(true);
        installDir.invoke(null, s_dir.toString());
        Path content = Files.createDirectories(s_dir.resolve("odb/conf/factory_packages/content"));
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(content.resolve("pack.zip")))) {
            zip.putNextEntry(new ZipEntry("tql/hosts.xml"));
            zip.write("<tql/>".getBytes());
        }
        // before and the current time after the call bracket the stored timestamp.
        long before = System.currentTimeMillis();
        assertEquals("ucmdb data uploaded", call("opr.ucmdb:name=UcmdbConnectionMBean", "upload", 1));
        Configuration settings = s_context.getBean("oprConfiguration", Configuration.class);
        // The timestamp is kept for customer 1; the settings file must also carry it under the key
        // with the @1 suffix.
        long uploaded = Long.parseLong(settings.getConfigValue("opr.ucmdb.lastuploadtimestamp", 1));
        assertTrue(uploaded >= before && uploaded <= System.currentTimeMillis());
        assertTrue(Files.readString(Path.of(System.getProperty(SettingsFactory.SETTINGS_FILE_PROPERTY))).contains(
                "opr/opr.ucmdb.lastuploadtimestamp@1=" + uploaded));
    }

    @Test
    void priorityFromTheBusinessImpactOfTheCiAndTheInstructionClientCreated() {
        // The CI named "program-shop" of customer 1 gets business impact High, and with severity
        // MAJOR the expected priority is HIGHEST.
        BusinessImpactApiFactory.setBusinessImpact(1, "program-shop", BusinessImpactValue.High);
        EventPriorityProvider priorities = s_context.getBean(EventPriorityProvider.class);
        assertEquals(Priority.HIGHEST, priorities.calculatePriority(1, Severity.MAJOR,
                new ConfigurationItemReference("program-shop", "node")));
        assertNotNull(s_context.getBean(OmiInstructionWsClientProvider.class));
    }

    @Test
    void submittedEventsArriveOnTheGatewayQueueAndChangesWaitForTheLicence() throws Exception {
        JmsProvider jms = s_context.getBean(JmsProvider.class);
        // Opened before submitting so the message waits on the queue for receive; closed in the
        // finally block.
        MessageConsumer gateway = jms.createMessageConsumer(JmsProvider.DestinationType.QUEUE, "opr_gateway_queue_1");
        try {
            OprEvent event = new OprEvent();
            event.setTitle("CPU load high");
            event.setSeverity("major");
            OprEvent outdated = new OprEvent();
            outdated.setTitle("two hours old");
            // Two hours old, past the one-hour limit in the settings, so the program discards it.
            outdated.setTimeCreated(new Date(System.currentTimeMillis() - 2 * 3600 * 1000L));
            OprEventList events = new OprEventList();
            events.getEventList().add(event);
            events.getEventList().add(outdated);
            OprEventSubmitter submitter = s_context.getBean(OprEventSubmitter.class);
            // The first entry of the returned list carries the id of the event that was sent.
            String id = submitter.submitEvents(events, 1).getEventList().get(0).getId();
            assertEquals(event.getId(), id);

            // Waits up to 10 s; the message holds a list in which only the current event remains.
            ObjectMessage message = (ObjectMessage) gateway.receive(10000);
            assertEquals("EVENTS", message.getStringProperty("PAYLOAD_TYPE"));
            EventWithServerList sent = (EventWithServerList) ((List<?>) message.getObject()).get(0);
            assertEquals(id, sent.getId().toString());
            assertEquals("CPU load high", sent.getEvent().getTitle());
            assertEquals(Severity.MAJOR, sent.getEvent().getSeverity());
            assertEquals(1, ((List<?>) message.getObject()).size());
            // the outdated event is counted by the program's statistics logger
            Field metrics = EventStatisticsLoggerImpl.class.getDeclaredField("m_metrics");
            metrics.setAccessible(true);
            assertEquals(1, ((long[]) metrics.get(s_context.getBean(EventStatisticsLoggerImpl.class)))[
                    EventStatisticsType.DISCARDED_BY_EVENTAGE.ordinal()]);

            // updates need the event store, which the refused licence keeps off
            OprEventChange change = new OprEventChange();
            assertFalse(submitter.isUpdateEnabled());
            // The change comes back as the same object, and nothing reaches the queue within 500
            // ms.
            assertSame(change, submitter.submitUpdates(change, null));
            assertNull(gateway.receive(500));
        } finally {
            gateway.close();
        }
    }
}
