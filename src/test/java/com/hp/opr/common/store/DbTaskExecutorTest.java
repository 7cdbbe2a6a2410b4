/*
 * Checks which database the DB task executor runs a JDBC task against. With a test store running
 * it uses that store's database, including a second store that replaces a stopped first one. With
 * no store running it uses the database named in the settings file. Each test writes a tool
 * category label through a store session and reads it back with plain SQL through the executor.
 */
package com.hp.opr.common.store;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.opr.common.config.DBConfigForH2;
import com.hp.opr.common.store.hbn_impl.StoreSessionBuilderImpl;
import com.hp.opr.db.api.BSMConnectionProvider;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.mercury.infra.setting.SettingsFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DbTaskExecutorTest {

    /**
     * Returns the label of the first row, or null when the table is empty; the statement and
     * result set close when the block ends.
     */
    private static String firstToolCategory() throws Exception {
        return new DbTaskExecutor().executeDbTask(connection -> {
            try (Statement statement = connection.createStatement();
                    ResultSet rs = statement.executeQuery("select LABEL from C001_TOOL_CATEGORIES")) {
                return rs.next() ? rs.getString(1) : null;
            }
        });
    }

    private static void label(StoreSessionBuilderImpl builder, String label) {
        StoreSession session = builder.createCustomerSession(1);
        // Relies on at least one tool category existing once the schema is built; get(0) throws
        // otherwise.
        session.getToolCategoryAccess().getAllToolCategories().get(0).setLabel(label);
        session.commit();
        session.close();
    }

    @Test
    void taskRunsOnAConnectionOfTheStoreRunningNow(@TempDir Path dir) throws Exception {
        // The second store starts after the first has stopped, so a stale connection would return
        // "tasks" instead of "tasksagain".
        for (String name : new String[] {"tasks", "tasksagain"}) {
            TestStore store = new TestStore(dir, name);
            try {
                label(store.m_builder, name);
                assertEquals(name, firstToolCategory());
            } finally {
                store.stop();
            }
        }
    }

    @Test
    void withNoStoreRunningTaskRunsOnTheDatabaseTheSettingsName(@TempDir Path dir) throws Exception {
        System.setProperty(SettingsFactory.SETTINGS_FILE_PROPERTY, Files.writeString(dir.resolve("h2.properties"),
                "opr/opr.db.connection.dbtype=H2\nopr/opr.db.connection.host=mem\nopr/opr.db.connection.dbname=fallback\n")
                .toString());
        try {
            StoreSessionBuilderImpl builder = new StoreSessionBuilderImpl(
                    DBConfigForH2.forSettings(new SettingsManagerConfiguration()), null, true, false);
            builder.init();
            label(builder, "fallback");
            // The builder is destroyed before the task runs, so the executor must reach the
            // settings-named database on its own.
            builder.destroy();
            assertEquals("fallback", firstToolCategory());
        } finally {
            System.clearProperty(SettingsFactory.SETTINGS_FILE_PROPERTY);
            BSMConnectionProvider.getOrCreateInstance().close();
        }
    }
}
