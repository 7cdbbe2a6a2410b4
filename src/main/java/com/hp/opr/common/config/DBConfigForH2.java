package com.hp.opr.common.config;

import com.hp.opr.common.store.event.HibernateChangeListener;
import com.hp.opr.db.api.Constants;
import com.hp.opr.hibernate.dialect.H2DialectWithToCharFunction;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.util.api.logger.Logger;

/**
 * Implementation of <tt>DbConfiguration</tt> for the embedded H2 database, which stands in for the
 * production databases. It reads the same cfg XML and mapping files as DBConfigForProduction, and
 * takes the connection from the same opr.db.connection settings: the host "mem" names an
 * in-memory database, otherwise the database name is a path of database files (or, with a port,
 * the name of a database on an H2 server on the host).
 */
public class DBConfigForH2 implements DBConfiguration
{
    private static final Logger s_logger = Logger.get(DBConfigForH2.class);

    public static final String DBDIALECT_H2 = H2DialectWithToCharFunction.class.getName();

    private final Configuration m_configuration;

    private org.hibernate.cfg.Configuration m_dbConfiguration;

    private HibernateChangeListener m_hcl;

    public DBConfigForH2(Configuration cfg)
    {
        m_configuration = cfg;
    }

    /**
     * The database configuration that the settings name: this one for the type H2, the production
     * one for any other.
     */
    public static DBConfiguration forSettings(Configuration cfg)
    {
        return Constants.DBTYPE_H2.equals(cfg.getConfigValue("opr.db.connection.dbtype"))
                ? new DBConfigForH2(cfg) : new DBConfigForProduction(cfg);
    }

    /**
     * Set the change listener which is then bound to the cfg object during initialization.
     */
    public void setHibernateChangeListener(HibernateChangeListener hcl)
    {
        m_hcl = hcl;
    }

    public void init()
    {
        m_dbConfiguration = DBConfigForProduction.createHibernateConfig(m_hcl);
        setDbConfigProperties();
        s_logger.debug("Hibernate configuration for H2 is initialized.");
    }

    private void setDbConfigProperties()
    {
        String dbHost = m_configuration.getConfigValue("opr.db.connection.host");
        String dbPort = m_configuration.getConfigValue("opr.db.connection.port");
        String dbName = m_configuration.getConfigValue("opr.db.connection.dbname");
        String dbUser = m_configuration.getConfigValue("opr.db.connection.user");
        String dbPassword = m_configuration.getConfigValue("opr.db.connection.password");
        boolean showSql = m_configuration.getBooleanConfigValue("opr.db.connection.logsql");

        if (dbName == null || "".equals(dbName))
        {
            throw new IllegalStateException("DB name is empty");
        }
        m_dbConfiguration.setProperty(Constants.HOST_KEY, dbHost == null ? "" : dbHost);
        m_dbConfiguration.setProperty(Constants.SERVER_KEY, dbHost == null ? "" : dbHost);
        m_dbConfiguration.setProperty("hibernate.dialect", DBDIALECT_H2);
        m_dbConfiguration.setProperty("hibernate.connection.username", dbUser == null ? "sa" : dbUser);
        m_dbConfiguration.setProperty("hibernate.connection.password", dbPassword == null ? "" : dbPassword);
        m_dbConfiguration.setProperty("hibernate.show_sql", showSql ? "true" : "false");
        m_dbConfiguration.setProperty("hibernate.connection.provider_class", DBConfigForProduction.OPR_CONNECTION_PROVIDER);
        m_dbConfiguration.setProperty(Constants.PORT_KEY, dbPort == null ? "" : dbPort);
        m_dbConfiguration.setProperty(Constants.SID_KEY, "");
        m_dbConfiguration.setProperty(Constants.DB_NAME_KEY, dbName);
        m_dbConfiguration.setProperty(Constants.DB_TYPE_KEY, Constants.DBTYPE_H2);
    }

    @Override
    public org.hibernate.cfg.Configuration getConfiguration()
    {
        if (m_dbConfiguration == null)
        {
            init();
        }
        return m_dbConfiguration;
    }

    @Override
    public DBType getDBType()
    {
        return DBType.H2;
    }
}
