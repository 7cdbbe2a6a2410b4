/*
 * Builds the management authorization context and walks the tree of resource types that its
 * integration adapter offers under a customer. The instances come from a settings file and from
 * three tables created in an H2 database. The test reuses the process-wide connection provider
 * when it is already initialized, and otherwise configures and later closes its own in-memory one.
 * The tables are created before the context is built, and the settings file property is cleared
 * after each test.
 */
package com.hp.opr.common.tascontext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.common.store.DbTaskExecutor;
import com.hp.opr.db.api.BSMConnectionProvider;
import com.hp.opr.db.api.Constants;
import com.mercury.infra.setting.SettingsFactory;
import com.mercury.security.authorization.vo.UIFullyQualifiedResourceId;
import com.mercury.topaz.security.authorization.engine.support.resources.Customer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OprMgmtIntegrationAdapterTest {

    @TempDir
    Path m_dir;

    @AfterEach
    void clearSettingsFile() {
        // Clearing the property keeps the temporary settings file, deleted with its directory,
        // from being used by later tests.
        System.clearProperty(SettingsFactory.SETTINGS_FILE_PROPERTY);
    }

    @Test
    void theCustomerHoldsTheResourceTypesWithInstancesFromSettingsAndDatabase() throws Exception {
        // The doubled separator gives three category entries with an empty one in the middle, as
        // the count of 3 and "Database" at index 2 assert below.
        System.setProperty(SettingsFactory.SETTINGS_FILE_PROPERTY,
                Files.writeString(m_dir.resolve("settings.properties"), "opr/opr.tas.categories=Network;;Database\n").toString());
        BSMConnectionProvider ownProvider = null;
        // ownProvider stays null when another provider is already initialized, so the finally
        // closes only a provider that this test created.
        if (!BSMConnectionProvider.getOrCreateInstance().isInitialized()) {
            Properties props = new Properties();
            props.setProperty(Constants.DB_TYPE_KEY, Constants.DBTYPE_H2);
            props.setProperty(Constants.HOST_KEY, "mem");
            props.setProperty(Constants.DB_NAME_KEY, "tascontext");
            ownProvider = new BSMConnectionProvider();
            ownProvider.configure(props);
        }
        try {
            walkTheTree();
        } finally {
            if (ownProvider != null) {
                ownProvider.close();
            }
        }
    }

    private void walkTheTree() throws Exception {
        // The adapter reads these tables. The single tool category row is what the tools type
        // lists later.
        new DbTaskExecutor().executeDbTask(connection -> {
            try (Statement s = connection.createStatement()) {
                s.execute("create table C001_CUSTOMACTION_DEF (ID varchar(36), SCRIPT_NAME varchar(255))");
                s.execute("create table C001_DASHBOARD_CONFIG (ID varchar(36), NAME varchar(255))");
                s.execute("create table C001_TOOL_CATEGORIES (ID varchar(36), LABEL varchar(255))");
                s.execute("insert into C001_TOOL_CATEGORIES values ('6f1d1c9e-0c55-4a4f-9d3b-1c1f4e0a2b71', 'Diagnostics')");
            }
            return null;
        });

        OprMgmtAuthorizationContext context = new OprMgmtAuthorizationContext();
        OprMgmtIntegrationAdapter adapter = (OprMgmtIntegrationAdapter) context.getIntegrationAdapter();
        assertEquals("Event Management", context.getPresentationString());

        Customer customer = new Customer(1, "Default");
        List<String> types = new ArrayList<String>();
        // Records the resource type of each customer child in index order, so the assertion fixes
        // both the set and the order.
        for (int i = 0; i < adapter.getResourceTypeChildCount(customer); i++) {
            types.add(adapter.getResourceTypeChild(customer, i).getResourceId().getResourceType());
        }
        assertEquals(List.of("OPRMGMT_ASSIGNED", "OPRMGMT_UNASSIGNED", "OPRMGMT_HI", "OPRMGMT_ADMINUI",
                "OPRMGMT_TOOL_CATEGORY", "OPRMGMT_CUSTOM_ACTION", "OPRMGMT_SUBMIT_EVENTS", "OPRMGMT_EVENT_DASHBOARD",
                "OPRMGMT_SHARED_FILTERS", "OPRMGMT_CLEAR_VIEW_FILTER"), types);

        // Index 1 is the unassigned type, whose instances are the categories from the settings
        // file.
        UIFullyQualifiedResourceId categories = adapter.getResourceTypeChild(customer, 1);
        assertEquals("Unassigned Events", categories.getPresentationString());
        assertEquals(3, adapter.getInstanceChildCount(categories));
        UIFullyQualifiedResourceId database = adapter.getInstanceChild(categories, 2);
        assertEquals("Database", database.getPresentationString());
        assertTrue(adapter.isInstanceLeaf(database));
        assertEquals("Event Categories", adapter.getResourceTypeChild(database, 0).getPresentationString());

        // Index 4 is the tool category type. It has the inserted row as an instance and so is not
        // a leaf, while the custom action type at index 5, over an empty table, is a leaf.
        UIFullyQualifiedResourceId tools = adapter.getResourceTypeChild(customer, 4);
        assertEquals("Diagnostics", adapter.getInstanceChild(tools, 0).getPresentationString());
        assertFalse(adapter.isResourceTypeLeaf(tools));
        assertTrue(adapter.isResourceTypeLeaf(adapter.getResourceTypeChild(customer, 5)));
        assertEquals(27, adapter.getInstanceChildCount(adapter.getResourceTypeChild(customer, 3)));
    }
}
