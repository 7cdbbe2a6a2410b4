/*
 * Callback that receives a JDBC connection and returns a result of type T, with any SQLException
 * passed on to the caller.
 */
package com.hp.opr.common.store;

import java.sql.Connection;
import java.sql.SQLException;

public interface SqlTask<T>
{

    public T execute( Connection con)
            throws SQLException;

}
