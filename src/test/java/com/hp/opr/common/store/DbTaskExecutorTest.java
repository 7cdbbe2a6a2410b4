package com.hp.opr.common.store;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DbTaskExecutorTest {

    private static String firstToolCategory() throws Exception {
        return new DbTaskExecutor().executeDbTask(connection -> {
            try (Statement statement = connection.createStatement();
                    ResultSet rs = statement.executeQuery("select LABEL from C001_TOOL_CATEGORIES")) {
                return rs.next() ? rs.getString(1) : null;
            }
        });
    }

    @Test
    void taskRunsOnAConnectionOfTheStoreRunningNow(@TempDir Path dir) throws Exception {
        for (String name : new String[] {"tasks", "tasksagain"}) {
            TestStore store = new TestStore(dir, name);
            try {
                StoreSession session = store.m_builder.createCustomerSession(1);
                session.getToolCategoryAccess().getAllToolCategories().get(0).setLabel(name);
                session.commit();
                session.close();
                assertEquals(name, firstToolCategory());
            } finally {
                store.stop();
            }
        }
    }
}
