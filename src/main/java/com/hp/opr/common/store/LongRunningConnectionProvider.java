package com.hp.opr.common.store;

import com.hp.opr.db.api.BSMConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Provides private (unpooled) connections for long running units of work, such as reading all
 * closed events for an export, so that they don't hold a connection of the shared pool.
 */
public class LongRunningConnectionProvider implements ConnectionProvider {

    @Override
    public Connection getConnection() throws SQLException {
        return BSMConnectionProvider.getPrivateConnection();
    }

    @Override
    public void releaseConnection(Connection connection) {
        BSMConnectionProvider.releaseConnection(connection);
    }
}
