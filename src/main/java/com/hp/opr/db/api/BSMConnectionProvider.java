package com.hp.opr.db.api;

import com.hp.opr.util.api.logger.Logger;
import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.connection.ConnectionProvider;

/**
 * Hands out pooled connections to the database that the {@link Constants} properties name, for
 * Hibernate and for the code that needs plain connections. The first provider configured is the
 * shared one, which {@link #getOrCreateInstance()} and {@link #getPrivateConnection()} use.
 * <p>
 * For the H2 database ({@link Constants#DBTYPE_H2}): the host "mem" names an in-memory database,
 * which lives as long as the process; a port names an H2 server on the host; otherwise the database
 * name is the path of the database files on this machine. The name may carry H2 settings
 * (";MODE=...").
 */
public class BSMConnectionProvider implements ConnectionProvider
{
    private static final Logger s_log = Logger.get(BSMConnectionProvider.class);

    /**
     * The connection property that asks the driver for the full catalog in its metadata.
     */
    private static final String CATALOG_OPTION = "catalogOptions";

    private static BSMConnectionProvider s_instance;
    private static volatile boolean s_catalogOptionEnabled = false;

    private String m_url;
    private Properties m_connectionProperties;
    private ComboPooledDataSource m_pool;
    private volatile boolean m_initialized = false;

    /**
     * @return The shared provider; an unconfigured one if none was configured yet.
     */
    public static synchronized BSMConnectionProvider getOrCreateInstance()
    {
        if (s_instance == null)
        {
            s_instance = new BSMConnectionProvider();
        }
        return s_instance;
    }

    /**
     * @return A connection of the shared provider outside its pool, for long work. Give it back
     *         with {@link #releaseConnection(Connection)}.
     * @throws NoDBConnectionException if no provider is configured or the database can't be reached.
     */
    public static Connection getPrivateConnection() throws SQLException
    {
        BSMConnectionProvider provider;
        synchronized (BSMConnectionProvider.class)
        {
            provider = s_instance;
        }
        if (provider == null || !provider.isInitialized())
        {
            throw new NoDBConnectionException("No database connection is configured");
        }
        return provider.openConnection(false);
    }

    /**
     * Closes a connection got from {@link #getPrivateConnection()}; a failure is only logged.
     */
    public static void releaseConnection(Connection connection)
    {
        if (connection == null)
        {
            return;
        }
        try
        {
            connection.close();
        }
        catch (SQLException e)
        {
            s_log.warn(e, "Could not close the database connection");
        }
    }

    /**
     * While on, connections are opened with the catalog option and outside the pool.
     * The Hibernate configuration turns it on while it builds a session factory.
     */
    public static void enableCatalogOptionParameter()
    {
        s_catalogOptionEnabled = true;
    }

    public static void disableCatalogOptionParameter()
    {
        s_catalogOptionEnabled = false;
    }

    @Override
    public void configure(Properties props) throws HibernateException
    {
        m_url = createUrl(props);
        m_connectionProperties = new Properties();
        String user = props.getProperty("hibernate.connection.username");
        String password = props.getProperty("hibernate.connection.password");
        if (user != null)
        {
            m_connectionProperties.setProperty("user", user);
        }
        if (password != null)
        {
            m_connectionProperties.setProperty("password", password);
        }
        ComboPooledDataSource pool = new ComboPooledDataSource();
        try
        {
            pool.setJdbcUrl(m_url);
            pool.setUser(user);
            pool.setPassword(password);
            // An unreachable database is reported at once rather than after retries.
            pool.setAcquireRetryAttempts(1);
        }
        catch (RuntimeException e)
        {
            pool.close();
            throw e;
        }
        m_pool = pool;
        m_initialized = true;
        synchronized (BSMConnectionProvider.class)
        {
            if (s_instance == null || !s_instance.isInitialized())
            {
                s_instance = this;
            }
        }
        s_log.debug("Connection provider configured for ", m_url);
    }

    public boolean isInitialized()
    {
        return m_initialized;
    }

    @Override
    public Connection getConnection() throws SQLException
    {
        if (!m_initialized)
        {
            throw new NoDBConnectionException("The connection provider is not configured");
        }
        if (s_catalogOptionEnabled)
        {
            return openConnection(true);
        }
        try
        {
            return m_pool.getConnection();
        }
        catch (SQLException e)
        {
            throw new NoDBConnectionException("Cannot connect to the database " + m_url, e);
        }
    }

    /**
     * Gives a pooled connection back to the pool, and closes one opened outside it.
     */
    @Override
    public void closeConnection(Connection conn) throws SQLException
    {
        if (conn != null)
        {
            conn.close();
        }
    }

    @Override
    public void close() throws HibernateException
    {
        m_initialized = false;
        if (m_pool != null)
        {
            m_pool.close();
        }
        synchronized (BSMConnectionProvider.class)
        {
            if (s_instance == this)
            {
                s_instance = null;
            }
        }
    }

    @Override
    public boolean supportsAggressiveRelease()
    {
        return false;
    }

    private Connection openConnection(boolean withCatalogOption) throws SQLException
    {
        Properties props = new Properties();
        props.putAll(m_connectionProperties);
        if (withCatalogOption)
        {
            props.setProperty(CATALOG_OPTION, "true");
        }
        try
        {
            return DriverManager.getConnection(m_url, props);
        }
        catch (SQLException e)
        {
            throw new NoDBConnectionException("Cannot connect to the database " + m_url, e);
        }
    }

    private static String createUrl(Properties props)
    {
        String type = props.getProperty(Constants.DB_TYPE_KEY, "");
        String host = props.getProperty(Constants.HOST_KEY, "");
        String port = props.getProperty(Constants.PORT_KEY, "");
        String dbName = props.getProperty(Constants.DB_NAME_KEY, "");
        String hostPort = port.isEmpty() ? host : host + ":" + port;
        if (Constants.DBTYPE_H2.equals(type))
        {
            if (!port.isEmpty())
            {
                return "jdbc:h2:tcp://" + hostPort + "/" + dbName;
            }
            if ("mem".equals(host))
            {
                return "jdbc:h2:mem:" + dbName + ";DB_CLOSE_DELAY=-1";
            }
            return "jdbc:h2:" + dbName;
        }
        if (Constants.DBTYPE_ORACLE.equals(type))
        {
            return "jdbc:oracle:thin:@" + hostPort + ":" + props.getProperty(Constants.SID_KEY, "");
        }
        if (Constants.DBTYPE_SQLSERVER.equals(type))
        {
            return "jdbc:sqlserver://" + hostPort + ";databaseName=" + dbName;
        }
        throw new HibernateException("Unsupported DB type: " + type);
    }
}
