package com.hp.opr.hibernate.hbm2ddl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.common.config.DBConfigForH2;
import com.hp.opr.common.model.DbSchemaVersion;
import com.hp.opr.common.model.tools.ToolCategory;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.hbn_impl.StoreSessionBuilderImpl;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.mercury.infra.setting.SettingsFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DbCreationToolTest {

    @TempDir
    Path m_dir;

    @Test
    void schemaWithCustomersZeroAndOneThenAnotherCustomerCreatedAndDeleted() throws Exception {
        Path settings = Files.writeString(m_dir.resolve("settings.properties"),
                "opr/opr.db.connection.host=mem\nopr/opr.db.connection.dbname=dbcreation\n");
        System.setProperty(SettingsFactory.SETTINGS_FILE_PROPERTY, settings.toString());
        StoreSessionBuilderImpl builder;
        try {
            builder = new StoreSessionBuilderImpl(new DBConfigForH2(new SettingsManagerConfiguration()), null, true, true);
            builder.init();
        } finally {
            System.clearProperty(SettingsFactory.SETTINGS_FILE_PROPERTY);
        }
        try {
            DbCreationTool tool = new DbCreationTool(builder);
            assertEquals(Arrays.asList(0, 1), tool.getAvailableCustomer());

            StoreSession session = builder.createCustomerSession(1);
            List<ToolCategory> categories = session.getToolCategoryAccess().getAllToolCategories();
            assertEquals(ToolCategory.DEFAULT_TOOL_CATEGORY_ID, categories.get(0).getId());
            assertEquals(DbSchemaVersion.State.VALID, session.getDbSchemaVersionAccess().getDbSchemaVersion().getState());
            session.close();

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
    void templateWrittenForTheDialect() throws Exception {
        SchemaTemplateGenerator.main(new String[] {m_dir.toString()});
        List<String> lines = Files.readAllLines(m_dir.resolve("org.hibernate.dialect.HSQLDialect.sql"));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("create table {{CUSTOMER_ID}}TOOL_CATEGORIES ")));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("create table ALL_EVENTS ")));
    }
}
