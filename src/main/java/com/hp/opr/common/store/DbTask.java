/*
 * Unit of SQL work that runs on a supplied connection and returns T.
 */
package com.hp.opr.common.store;

import java.sql.Connection;
import java.sql.SQLException;

public interface DbTask<T> {
    T dbWork(Connection connection) throws SQLException;
}
