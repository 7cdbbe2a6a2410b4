package com.hp.opr.common.store;

import com.hp.opr.common.config.DBConfigForH2;
import com.hp.opr.common.store.event.HibernateChangeListenerImpl;
import com.hp.opr.common.store.hbn_impl.StoreSessionBuilderImpl;
import com.hp.opr.jms.api.JmsProvider;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.mercury.infra.setting.SettingsFactory;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A store on a fresh in-memory H2 database, with the schema built and its changes reported to
 * local listeners, as the program starts it.
 */
public final class TestStore {

    public final StoreSessionBuilderImpl m_builder;
    public final HibernateChangeListenerImpl m_changes;

    public TestStore(Path dir, String dbName) throws Exception {
        this(dir, dbName, null);
    }

    /** A store whose changes are also sent to other servers through the given provider. */
    public TestStore(Path dir, String dbName, JmsProvider jms) throws Exception {
        Path settings = Files.writeString(dir.resolve(dbName + ".properties"),
                "opr/opr.db.connection.host=mem\nopr/opr.db.connection.dbname=" + dbName + "\n");
        System.setProperty(SettingsFactory.SETTINGS_FILE_PROPERTY, settings.toString());
        try {
            m_changes = new HibernateChangeListenerImpl(jms);
            DBConfigForH2 config = new DBConfigForH2(new SettingsManagerConfiguration());
            config.setHibernateChangeListener(m_changes);
            m_builder = new StoreSessionBuilderImpl(config, m_changes, true, true);
            m_builder.init();
        } finally {
            System.clearProperty(SettingsFactory.SETTINGS_FILE_PROPERTY);
        }
    }

    public void stop() {
        m_changes.destroy();
        m_builder.destroy();
    }
}
