// Stands in for the embedded-licence extension of the older package of a commercial JDBC driver:
// a connection of that driver can be unlocked for embedded use with a key. No such driver is used
// here, and the unlock always refuses: no key opens it.
package com.merant.datadirect.jdbc.extensions;

import java.sql.Connection;
import java.sql.SQLException;

public interface ExtEmbeddedConnection extends Connection
{
    /**
     * @return false: the connection stays locked whatever the key.
     */
    default boolean unlock(String key) throws SQLException
    {
        return false;
    }
}
