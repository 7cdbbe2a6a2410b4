package com.hp.opr.common.store;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Provides database connections to bsm classes needing direct db access via SQL
 * 
 */
public interface ConnectionProvider {

    /**
     * Gets a connection to the database
     * 
     * @return a connection to be used in an independent unit of work
     * @throws SQLException
     *             if no new connection can be provided
     */
    Connection getConnection() throws SQLException;

    /**
     * Close the connection and return it back to the pool, if any
     * 
     * @param connection the connection to release
     */
    void releaseConnection(Connection connection);

}
