/*
 * Builds and holds a Hibernate configuration for the product database. Calling init, or the first
 * getConfiguration, loads an XML configuration through a ConfigurationWrapper bound to the
 * optional change listener. When the default XML is used, the scanned mapping files are added too.
 * Connection properties read from the supplied Configuration are then written over it. getDBType
 * reads the same database-type setting on each call and maps it to the DBType enum.
 */
package com.hp.opr.common.config;

import com.hp.opr.common.store.event.HibernateChangeListener;
import com.hp.opr.db.api.Constants;
import com.hp.opr.hibernate.wrapper.ConfigurationWrapper;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.util.api.logger.Logger;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * Implementation of <tt>DbConfiguration</tt> for the production environment.
 */
public class DBConfigForProduction implements DBConfiguration
{
    private static final Logger s_logger = Logger.get(DBConfigForProduction.class);

    public static final String HIBERNATE_CFG_XML = "com/hp/opr/common/store/cfg/hibernate.cfg.xml";

    /**
     * Written as hibernate.connection.provider_class on every build, replacing any provider named
     * in the loaded XML.
     */
    public static final String OPR_CONNECTION_PROVIDER = "com.hp.opr.db.api.BSMConnectionProvider";
    public static final String DBDIALECT_ORACLE    = "org.hibernate.dialect.Oracle10gDialect";
    public static final String DBDIALECT_SQLSERVER = "com.hp.opr.hibernate.dialect.UnicodeSQLServerDialect";
    public static final String ORACLE = "Oracle";
    public static final String SQL    = "SQL";

    /**
     * Gets configuration values from the relevant resources.
     */
    private final Configuration m_configuration;

    /**
     * The database configuration that is created on the fly.
     */
    private org.hibernate.cfg.Configuration m_dbConfiguration;

    /**
     * Alternate mapping if needed instead of the default hibernate.cfg.xml file.
     */
    private final String m_alternateMapping;

    /**
     * The change listener which is associated with a cfg/configuration object.<br>
     * It is used to notify other component if any change in the hibernate xml occur. 
     */ 
    private HibernateChangeListener m_hcl;

    public DBConfigForProduction(Configuration cfg)
    {
        this(cfg, null);
    }

    /**
     * A null alternateMapping selects the default XML plus the scanned mapping files; a non-null
     * value is the resource given to configure, and no scan is done.
     */
    public DBConfigForProduction(Configuration cfg, String alternateMapping)
    {
        m_configuration = cfg;
        m_alternateMapping = alternateMapping;
    }

    /**
     * Initializes the hibernate configuration object.
     */
    public void init()
    {
        // m_hcl is read at this moment, so a listener set after this call is not bound to the
        // current configuration. Each call builds a fresh object and replaces the previous one.
        m_dbConfiguration = createHibernateConfig(m_hcl, m_alternateMapping);
        setDbConfigProperties();
        s_logger.debug("Hibernate configuration is initialized.");
    }

    /**
     * Public entry for the default setup: the bundled XML and the scanned modelext mappings,
     * without the database properties that init adds.
     */
    public static org.hibernate.cfg.Configuration createHibernateConfig(HibernateChangeListener hibernateChangeListener)
    {
        return createHibernateConfig(hibernateChangeListener, null);
    }

    private static org.hibernate.cfg.Configuration createHibernateConfig(HibernateChangeListener hibernateChangeListener, String alternateMapping)
    {
        org.hibernate.cfg.Configuration configuration = new ConfigurationWrapper(hibernateChangeListener);
        if (alternateMapping == null)
        {
            configuration.configure(HIBERNATE_CFG_XML);
            addHibernatesMapping(configuration);
        }
        else
        {
            configuration.configure(alternateMapping);
        }
        return configuration;
    }

    public static void addHibernatesMapping(org.hibernate.cfg.Configuration configuration)
    {
        ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        try
        {
            // The classpath*: prefix searches every classpath root, including each jar, so mapping
            // files from all modules are found.
            Resource[] resources = resolver.getResources("classpath*:com/hp/opr/**/modelext/**/*hbm.xml");
            for (Resource resource : resources)
            {
                // The greedy pattern strips everything up to the last /com/hp/opr/ in the URL
                // path, so file:/lib/x.jar!/com/hp/opr/a/modelext/b.hbm.xml becomes
                // com/hp/opr/a/modelext/b.hbm.xml.
                String resourcePath = resource.getURL().getPath().replaceFirst(".*/com/hp/opr/", "com/hp/opr/");
                s_logger.debug("Adding hibernate mapping file " + resourcePath);
                configuration.addResource(resourcePath);
            }
            resources = resolver.getResources("classpath*:com/hp/pmi/**/modelext/**/*hbm.xml");
            for (Resource resource : resources)
            {
                String resourcePath = resource.getURL().getPath().replaceFirst(".*/com/hp/pmi/", "com/hp/pmi/");
                s_logger.debug("Adding hibernate mapping file " + resourcePath);
                configuration.addResource(resourcePath);
            }
        }
        catch (Exception e)
        {
            // Any failure in resolving or adding is logged and ends the scan. Mappings added
            // before it stay, the rest are skipped, and nothing reaches the caller.
            s_logger.error(e, "Could query hibernate mappings: " + e);
        }
    }

    /**
     * Set the change listener which is then bound to the cfg object during initialization.<br>
     * @param hcl The change listener. 
     */
    public void setHibernateChangeListener(HibernateChangeListener hcl)
    {
        m_hcl = hcl;
    }

    private void setDbConfigProperties()
    {
        String dbType = m_configuration.getConfigValue("opr.db.connection.dbtype");
        String dbHost = m_configuration.getConfigValue("opr.db.connection.host");
        String dbPort = m_configuration.getConfigValue("opr.db.connection.port");
        String dbName = m_configuration.getConfigValue("opr.db.connection.dbname");
        String oracleSID = m_configuration.getConfigValue("opr.db.connection.sid");
        String dbUser = m_configuration.getConfigValue("opr.db.connection.user");
        String dbPassword = m_configuration.getConfigValue("opr.db.connection.password");
        boolean showSql = m_configuration.getBooleanConfigValue("opr.db.connection.logsql");

        // The host check runs before the type check, so a configuration missing both reports the
        // empty host.
        if (dbHost == null || "".equals(dbHost))
        {
            throw new IllegalStateException("DB host is empty");
        }

        String dbDialect;
        // Only the two supported types pick a dialect. Any other value, including null, throws
        // before any property is set.
        if (Constants.DBTYPE_SQLSERVER.equals(dbType))
        {
            dbDialect = DBDIALECT_SQLSERVER;
        }
        else if (Constants.DBTYPE_ORACLE.equals(dbType))
        {
            dbDialect = DBDIALECT_ORACLE;
        }
        else
        {
            throw new ConfigurationException("Unsupported DB type: " + dbType);
        }
        m_dbConfiguration.setProperty(Constants.HOST_KEY, dbHost);
        m_dbConfiguration.setProperty(Constants.SERVER_KEY, dbHost);
        m_dbConfiguration.setProperty("hibernate.dialect", dbDialect);
        // User and password are set only when present, so a value from the loaded XML is kept when
        // the lookup returns null.
        if (dbUser != null)
        {
            m_dbConfiguration.setProperty("hibernate.connection.username", dbUser);
        }
        if (dbPassword != null)
        {
            m_dbConfiguration.setProperty("hibernate.connection.password", dbPassword);
        }
        m_dbConfiguration.setProperty("hibernate.show_sql", showSql ? "true" : "false");
        m_dbConfiguration.setProperty("hibernate.connection.provider_class", OPR_CONNECTION_PROVIDER);
        // A null port, SID, name or type becomes an empty string so each of these keys is always
        // set. For example, an Oracle setup with no database name stores "" under DB_NAME_KEY.
        m_dbConfiguration.setProperty(Constants.PORT_KEY, dbPort == null ? "" : dbPort);
        m_dbConfiguration.setProperty(Constants.SID_KEY, oracleSID == null ? "" : oracleSID);
        m_dbConfiguration.setProperty(Constants.DB_NAME_KEY, dbName == null ? "" : dbName);
        m_dbConfiguration.setProperty(Constants.DB_TYPE_KEY, dbType == null ? "" : dbType);
    }

    /**
     * Gets the DB configuration
     * @return The configuration value.
     */
    @Override
    public org.hibernate.cfg.Configuration getConfiguration()
    {
        // The configuration is built on first use. Later calls return the same object until init
        // is called again.
        if (m_dbConfiguration == null)
        {
            init();
        }
        return m_dbConfiguration;
    }

    @Override
    public DBType getDBType()
    {
        // The setting is read directly rather than taken from the built configuration, so this
        // works before init and throws the same way for an unsupported value.
        String dbTypeString = m_configuration.getConfigValue("opr.db.connection.dbtype");
        DBType dbType = null;
        if (Constants.DBTYPE_SQLSERVER.equals(dbTypeString))
        {
            dbType = DBType.SQLSERVER;
        }
        else if (Constants.DBTYPE_ORACLE.equals(dbTypeString))
        {
            dbType = DBType.ORACLE;
        }
        else
        {
            throw new ConfigurationException("Unsupported DB type: " + dbTypeString);
        }
        return dbType;
    }
}
