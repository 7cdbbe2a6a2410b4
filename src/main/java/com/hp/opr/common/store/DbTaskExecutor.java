/*
 * Runs a DbTask on a connection from a static BSMConnectionProvider shared by all executors. The
 * connection is closed after the task. The provider is set up lazily on the first call, and again
 * whenever it reports it is no longer initialized. It reuses an initialized shared instance or
 * builds one from the DB settings.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.config.DBConfigForH2;
import com.hp.opr.common.config.DBConfiguration;
import com.hp.opr.db.api.BSMConnectionProvider;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.hp.opr.util.api.logger.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class DbTaskExecutor {

    private static final Object s_syncObj = new Object();
    /**
     * Stays false until the first setup. Together with the provider's own isInitialized, it
     * decides whether setup runs again.
     */
    private static boolean s_connectionProviderInitialized = false;
    private static BSMConnectionProvider s_connectionProvider;
    private static final Logger s_log = Logger.get(DbTaskExecutor.class);

    public <T> T executeDbTask(DbTask<T> task) throws SQLException {

        // Must run before getConnection, because on the very first call s_connectionProvider is
        // still null.
        initializeConnectionProvider();

        Connection connection = null;

        try {
            connection = s_connectionProvider.getConnection();
            // The task's result is returned as is. A SQLException from the task reaches the caller
            // after the connection has been closed.
            return task.dbWork(connection);
        } finally {
            // Errors while closing are logged, not thrown, so they do not replace the task's
            // result or its exception.
            try {
                s_connectionProvider.closeConnection(connection);
            } catch (SQLException e) {
                s_log.error(e, "Error while trying to close DB connection");
            }
        }
    }

    private void initializeConnectionProvider() {

        // Static lock: the provider is set up once no matter how many executors exist, and again
        // once it has been closed (the store was stopped and started anew).
        synchronized (s_syncObj) {

            // On the first call the flag is false, so the || short-circuits and the still-null
            // provider is never dereferenced.
            if (!s_connectionProviderInitialized || !s_connectionProvider.isInitialized()) {

                BSMConnectionProvider connProvider = BSMConnectionProvider.getOrCreateInstance();

                // Reuses an already initialized shared provider. Otherwise it builds its own from
                // the DB settings.
                if (connProvider == null || !connProvider.isInitialized()) {
                    SettingsManagerConfiguration settingsManager = new SettingsManagerConfiguration();
                    DBConfiguration dbconfig = DBConfigForH2.forSettings(settingsManager);
                    Properties dbProps = dbconfig.getConfiguration().getProperties();
                    // A new provider is configured with the properties of the settings-derived DB
                    // configuration, not taken from getOrCreateInstance.
                    s_connectionProvider = new BSMConnectionProvider();
                    s_connectionProvider.configure(dbProps);
                } else {
                    s_connectionProvider = connProvider;
                }

                s_connectionProviderInitialized = true;
            }
        }
    }
}
