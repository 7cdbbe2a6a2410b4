/*
 * Verifies database access. It builds a store session builder from the given configuration and
 * create/drop flags, opens a session and runs one event query. The session and builder are
 * released whether or not the check succeeds. createSchema runs the same check with schema
 * creation turned on, using a configuration derived from the settings manager.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.config.DBConfigForH2;
import com.hp.opr.common.config.DBConfiguration;
import com.hp.opr.common.store.hbn_impl.StoreSessionBuilderImpl;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.hp.opr.util.api.logger.Logger;

public class DBChecker {
  private final static Logger s_logger = Logger
      .get(DBChecker.class);

  private final DBConfiguration m_configuration;

  private final boolean m_create;

  private final boolean m_drop;

  public DBChecker(DBConfiguration cfg) {
    // Defaults to checking only: nothing is created or dropped.
    this(cfg, false, false);
  }

  public DBChecker(DBConfiguration dbConfig, boolean create, boolean drop) {
    m_create = create;
    m_drop = drop;
    m_configuration = dbConfig;
  }

  public void checkDBConnection() {
    StoreSession storeSession = null;
    StoreSessionBuilderImpl storeSessionBuilder = null;
    try {
      storeSessionBuilder = new StoreSessionBuilderImpl(m_configuration, null, m_create, m_drop);
      storeSessionBuilder.init();
      storeSession = storeSessionBuilder.createSession();
      // Runs a real event query, so the check covers more than opening a session.
      storeSession.getEventAccess().getActiveEvents(1);
    } catch (Exception e) {
      s_logger.error(e, "check DB connection failed");
      // Any failure in building, initializing or querying is logged, then rethrown wrapped in
      // StoreAccessException; the finally block still runs.
      throw new StoreAccessException(e);
    } finally {
      // The session is closed only if it was created and is still open. The builder is destroyed
      // even when init or createSession failed.
      if (storeSession != null && storeSession.isOpen()) {
        storeSession.close();
      }
      if (storeSessionBuilder != null) {
        storeSessionBuilder.destroy();
      }
    }
  }

  /**
   * Uses the DB settings with create=true and drop=false, so tables are created and
   * nothing is dropped.
   */
  public static void createSchema() {
    SettingsManagerConfiguration settingsManager = new SettingsManagerConfiguration();
    settingsManager.registerForChanges();
    try {
      DBConfiguration dbConfig = DBConfigForH2.forSettings(settingsManager);
      dbConfig.getConfiguration();

      DBChecker dbChecker = new DBChecker(dbConfig, true, false);
      dbChecker.checkDBConnection();
    } finally {
      // Unregistering in finally keeps the change registration from outliving this call, even when
      // the check throws.
      settingsManager.unregisterForChanges();
    }
  }
}
