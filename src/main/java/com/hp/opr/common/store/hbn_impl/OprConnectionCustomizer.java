package com.hp.opr.common.store.hbn_impl;

import com.ddtek.jdbc.extensions.ExtEmbeddedConnection;
import com.mchange.v2.c3p0.AbstractConnectionCustomizer;

import java.sql.Connection;
import java.sql.SQLException;

@SuppressWarnings("serial")
public class OprConnectionCustomizer extends AbstractConnectionCustomizer {

    // % Override this all the time so that we always unlock the connection

    public void onAcquire(Connection c, String parentDataSourceIdentityToken) throws Exception {
		// Runs for every connection the pool acquires, so each one is unlocked before first use.
		unlockConnection(c);
    }

    /*
     * Unlocks embedded DataDirect connections (either driver package) with the fixed unlock key.
     */
    private void unlockConnection(Connection connection) throws SQLException {
        if (connection != null) {
            // Drops warnings left on the connection before it is handed out.
            connection.clearWarnings();

            // Both driver packages are checked. Any other connection type passes through
            // unchanged.
            if (connection instanceof ExtEmbeddedConnection) {
                ((ExtEmbeddedConnection) connection).unlock("UNLOCK_KEY_PLACEHOLDER");
            } else if (connection instanceof com.merant.datadirect.jdbc.extensions.ExtEmbeddedConnection) {
                ((com.merant.datadirect.jdbc.extensions.ExtEmbeddedConnection) connection).unlock("UNLOCK_KEY_PLACEHOLDER");
            }
        }
    }
}
