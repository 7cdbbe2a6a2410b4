/*
 * Checks customer handling on H2 databases named through a temporary settings file. DbCreationTool
 * must add and remove a customer's tables, and OprCustomerCreationHook must create, then roll
 * back, a customer together with its gateway JMS queue. SchemaTemplateGenerator must write a
 * per-dialect SQL template. Each store test sets the SettingsFactory system property only while
 * the builder is built and initialised, and destroys the builder in finally.
 */
package com.hp.opr.hibernate.hbm2ddl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.common.config.DBConfigForH2;
import com.hp.opr.common.customer.OprCustomerCreationHook;
import com.hp.opr.common.jms.JmsNames;
import com.hp.opr.common.model.DbSchemaVersion;
import com.hp.opr.common.model.tools.ToolCategory;
import com.hp.opr.common.store.DBChecker;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.hbn_impl.StoreSessionBuilderImpl;
import com.hp.opr.jms.api.JmsProviderImpl;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.mercury.infra.setting.SettingsFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.apache.activemq.broker.BrokerRegistry;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DbCreationToolTest {

    @TempDir
    Path m_dir;

    @Test
    void schemaWithCustomersZeroAndOneThenAnotherCustomerCreatedAndDeleted() throws Exception {
        // Settings lines take the form "context/key=value"; this database name differs from the
        // second test's ("checked"), so the two tests do not share customers.
        Path settings = Files.writeString(m_dir.resolve("settings.properties"),
                "opr/opr.db.connection.host=mem\nopr/opr.db.connection.dbname=dbcreation\n");
        System.setProperty(SettingsFactory.SETTINGS_FILE_PROPERTY, settings.toString());
        StoreSessionBuilderImpl builder;
        try {
            builder = new StoreSessionBuilderImpl(new DBConfigForH2(new SettingsManagerConfiguration()), null, true, true);
            builder.init();
        } finally {
            // Cleared in finally, so a failing init does not leave the property set for later
            // tests in the same JVM.
            System.clearProperty(SettingsFactory.SETTINGS_FILE_PROPERTY);
        }
        try {
            DbCreationTool tool = new DbCreationTool(builder);
            // Customers 0 and 1 must exist straight after init; the list comparison is
            // order-sensitive, so they must also come back in ascending order.
            assertEquals(Arrays.asList(0, 1), tool.getAvailableCustomer());

            StoreSession session = builder.createCustomerSession(1);
            List<ToolCategory> categories = session.getToolCategoryAccess().getAllToolCategories();
            // Customer 1's first tool category must be the default one and its schema version
            // VALID, so init is expected to fill the customer's tables as well as create them.
            assertEquals(ToolCategory.DEFAULT_TOOL_CATEGORY_ID, categories.get(0).getId());
            assertEquals(DbSchemaVersion.State.VALID, session.getDbSchemaVersionAccess().getDbSchemaVersion().getState());
            session.close();

            // The new customer 42 must show up in the list, in order, with exactly one tool
            // category; after deleteCustomer the list must be exactly 0 and 1 again.
            tool.createCustomer(42);
            assertEquals(Arrays.asList(0, 1, 42), tool.getAvailableCustomer());
            session = builder.createCustomerSession(42);
            assertEquals(1, session.getToolCategoryAccess().getAllToolCategories().size());
            session.close();
            tool.deleteCustomer(42);
            assertEquals(Arrays.asList(0, 1), tool.getAvailableCustomer());
        } finally {
            builder.destroy();
        }
    }

    @Test
    void schemaCreatedFromTheSettingsThenACustomerCreatedAndRolledBackByTheHook() throws Exception {
        Path settings = Files.writeString(m_dir.resolve("h2.properties"), "opr/opr.db.connection.dbtype=H2\n"
                + "opr/opr.db.connection.host=mem\nopr/opr.db.connection.dbname=checked\n");
        System.setProperty(SettingsFactory.SETTINGS_FILE_PROPERTY, settings.toString());
        StoreSessionBuilderImpl builder;
        try {
            // Here DBChecker creates the schema from the settings file, which also names the
            // database type, before the builder is made from DBConfigForH2.forSettings.
            DBChecker.createSchema();
            builder = new StoreSessionBuilderImpl(DBConfigForH2.forSettings(new SettingsManagerConfiguration()), null);
            builder.init();
        } finally {
            System.clearProperty(SettingsFactory.SETTINGS_FILE_PROPERTY);
        }
        try {
            // The instance is not kept; the test expects its construction to leave a broker that
            // BrokerRegistry.findFirst finds below.
            new JmsProviderImpl();
            // Used only as a lookup key: an ActiveMQ destination compares equal to another with
            // the same queue name, so a fresh instance matches the broker's entry.
            ActiveMQQueue queue = new ActiveMQQueue(JmsNames.gatewayQueueName(7));
            DbCreationTool tool = new DbCreationTool(builder);
            assertEquals(Arrays.asList(0, 1), tool.getAvailableCustomer());
            OprCustomerCreationHook hook = new OprCustomerCreationHook(builder);
            // onCreate must both add customer 7 to the store and create its gateway queue;
            // rollback with the same id and name must undo both.
            hook.onCreate(7, "seven");
            assertEquals(Arrays.asList(0, 1, 7), tool.getAvailableCustomer());
            assertTrue(BrokerRegistry.getInstance().findFirst().getRegionBroker().getDestinationMap().containsKey(queue));
            hook.rollback(7, "seven");
            assertEquals(Arrays.asList(0, 1), tool.getAvailableCustomer());
            assertFalse(BrokerRegistry.getInstance().findFirst().getRegionBroker().getDestinationMap().containsKey(queue));
        } finally {
            builder.destroy();
        }
    }

    @Test
    void templateWrittenForTheDialect() throws Exception {
        // The output directory is the only argument. The HSQLDialect file must hold customer
        // tables under the {{CUSTOMER_ID}} placeholder prefix, and shared tables such as
        // ALL_EVENTS without it.
        SchemaTemplateGenerator.main(new String[] {m_dir.toString()});
        List<String> lines = Files.readAllLines(m_dir.resolve("org.hibernate.dialect.HSQLDialect.sql"));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("create table {{CUSTOMER_ID}}TOOL_CATEGORIES ")));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("create table ALL_EVENTS ")));
    }
}
