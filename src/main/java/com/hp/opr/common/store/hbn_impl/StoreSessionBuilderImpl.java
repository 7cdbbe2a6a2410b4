/*
 * Builds Hibernate sessions and wraps them as StoreSessionImpl objects, either from a
 * DBConfiguration or Configuration whose SessionFactory is built in init, or from a ready
 * SessionFactory. When no factory is passed in, init must run before any session is requested,
 * because getSessionFactory throws IllegalStateException until m_sessionFactory is set. Every
 * createSession overload ends in the five-argument createSession, which builds an interceptor
 * chain, stores the user id in ThreadLocalUserContext and opens a session on a pooled or private
 * JDBC connection. lock picks a database-specific table locker from m_dbType, and destroy
 * optionally drops the schema before closing the factory.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.config.DBConfiguration;
import com.hp.opr.common.hicalculator.HiCategoryProvider;
import com.hp.opr.common.model.historyline.ComponentDetails;
import com.hp.opr.common.store.ConnectionProblemException;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.store.ThreadLocalUserContext;
import com.hp.opr.common.store.event.ListenerRegistrationHelper;
import com.hp.opr.db.api.BSMConnectionProvider;
import com.hp.opr.db.api.NoDBConnectionException;
import com.hp.opr.hibernate.hbm2ddl.DbCreationTool;
import com.hp.opr.util.api.logger.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.event.EventListeners;
import org.hibernate.jmx.StatisticsService;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;

public class StoreSessionBuilderImpl implements StoreSessionBuilder {

    private static final Logger s_log = Logger.get(StoreSessionBuilderImpl.class);
    /**
     * JMX ObjectName prefix; setApplicationName appends the name, so "opr" becomes
     * "Hibernate:type=statistics,application=opr".
     */
    private static final String APP_NAME_TEMPLATE = "Hibernate:type=statistics,application=";

    /**
     * Read by init to run DbCreationTool.createDatabase after the factory exists; m_dropSchema is
     * read by destroy.
     */
    private final boolean m_createSchema;
    private final boolean m_dropSchema;

    /**
     * Set either by a SessionFactory constructor or by init; null until one of them runs.
     */
    private SessionFactory m_sessionFactory;
    private String m_appName;

    /**
     * Only the SessionFactory constructors set this; getDialectName uses it only when there is no
     * Configuration.
     */
    private String m_dialect;

    private final PostEventListener m_postEventListener;

    private final Configuration m_configuration;
    /**
     * Only the DBConfiguration constructors set this, so builders made from a Configuration or
     * SessionFactory keep null and lock throws for them.
     */
    private DBConfiguration.DBType m_dbType;
    private DbCreationTool m_dbCreationTool;
    private HiCategoryProvider m_hiCategoryProvider;

    public StoreSessionBuilderImpl(DBConfiguration cfg, PostEventListener postEventListener,
            boolean createSchema, boolean dropSchema) {
        m_dropSchema = dropSchema;
        m_dbType = cfg.getDBType();
        m_configuration = cfg.getConfiguration();
        m_postEventListener = postEventListener;
        m_createSchema = createSchema;
    }

    public StoreSessionBuilderImpl(DBConfiguration cfg, PostEventListener postEventListener) {
        this(cfg, postEventListener, false, false);
    }

    public StoreSessionBuilderImpl(DBConfiguration cfg) {
        this(cfg, null, false, false);
    }

    /**
     * Leaves m_dbType null, so lock on such a builder fails with "Could not determine DB type".
     */
    public StoreSessionBuilderImpl(Configuration c, PostEventListener postEventListener) {
        m_configuration = c;
        m_postEventListener = postEventListener;
        m_createSchema = false;
        m_dropSchema = false;
    }

    /**
     * With a factory already supplied, init skips building one and only creates the DbCreationTool
     * and statistics MBean.
     */
    public StoreSessionBuilderImpl(SessionFactory sessionfactory, String dialect, boolean createSchema) {
        m_sessionFactory = sessionfactory;
        m_configuration = null;
        m_postEventListener = null;
        m_createSchema = createSchema;
        m_dropSchema = false;
        m_dialect = dialect;
    }

    public StoreSessionBuilderImpl(SessionFactory sessionfactory) {
        this(sessionfactory, null, false);
    }

    /**
     * A null name is ignored, leaving any earlier value; if no name is ever set,
     * registerHbnStatistics registers nothing.
     */
    public void setApplicationName(String appName) {
        if (appName != null) {
            m_appName = APP_NAME_TEMPLATE + appName;
        }
    }

    public void setHiCategoryProvider(HiCategoryProvider hiCategoryProvider) {
        m_hiCategoryProvider = hiCategoryProvider;
    }

    /**
     * Resolves the mapped root table of the entity class and locks it through the locker for the
     * configured database; metadata that is not an AbstractEntityPersister is passed over without
     * locking anything.
     */
    @Override
    public void lock(Class<?> associatedRootTable, StoreSession session) {

        if (m_dbType == null) {
            throw new StoreAccessException("Could not determine DB type");
        }

        ClassMetadata classMetadata = m_sessionFactory.getClassMetadata(associatedRootTable);

        if (classMetadata == null) {
            throw new StoreAccessException("Cannot lock table for entity " + associatedRootTable
                    + " . No mapping found");
        }

        if (classMetadata instanceof AbstractEntityPersister) {

            AbstractEntityPersister persister = (AbstractEntityPersister) classMetadata;
            String rootTableName = persister.getRootTableName();

            // Only Oracle, SQL Server, H2 and HSQLDB have lockers; any other DB type raises
            // StoreAccessException.
            switch (m_dbType) {

                case ORACLE:
                    new OracleTableLocker().lockTable(rootTableName, session);
                    break;

                case SQLSERVER:
                    new SqlServerTableLocker().lockTable(rootTableName, session);
                    break;

                case H2:
                    new H2TableLocker().lockTable(rootTableName, session);
                    break;

                case HSQLDB:
                    new HSQLTableLocker().lockTable(rootTableName, session);
                    break;

                default:
                    throw new StoreAccessException("Lock mechanism for DB type " + m_dbType + " not available");
            }
        }
    }

    /**
     * Builds the factory only if none was supplied, then creates the DbCreationTool (optionally
     * creating the schema) and registers statistics, in that order, since both steps need the
     * finished factory.
     */
    public void init() {
        if (m_sessionFactory == null) {
            Configuration configuration;
            if (m_configuration != null) {
                configuration = m_configuration;
            } else {
                // With no Configuration given, configure() loads Hibernate's default configuration
                // resource from the classpath.
                configuration = new Configuration().configure();
            }

            // The interceptor and listeners must be set on the Configuration before
            // buildSessionFactory, as the built factory does not pick up later changes.
            configuration.setInterceptor(new FindDirtyInterceptor());
            // Registers the same listener for post insert, update and delete events and for
            // collection recreate, remove and update events.
            if (m_postEventListener != null) {
                EventListeners eventListeners = configuration.getEventListeners();
                ListenerRegistrationHelper.registerForPostUpdateEvents(eventListeners, m_postEventListener);
                ListenerRegistrationHelper.registerForPostInsertEvents(eventListeners, m_postEventListener);
                ListenerRegistrationHelper.registerForPostDeleteEvents(eventListeners, m_postEventListener);

                ListenerRegistrationHelper.registerForPostCollectionRecreateEvens(eventListeners,
                        m_postEventListener);
                ListenerRegistrationHelper.registerForPostCollectionRemoveEvens(eventListeners,
                        m_postEventListener);
                ListenerRegistrationHelper.registerForPostCollectionUpadteEvens(eventListeners,
                        m_postEventListener);

            }

            m_sessionFactory = configuration.buildSessionFactory();
        }

        // Created even when no schema is created, because destroy uses it to drop the schema when
        // m_dropSchema is set.
        m_dbCreationTool = new DbCreationTool(this);
        if (m_createSchema) {
            m_dbCreationTool.createDatabase();
        }

        registerHbnStatistics();
        s_log.debug("Instantiated store session builder");
    }

    private void registerHbnStatistics() {
        if (m_appName != null) { // Registration will happen only if the param was set
            try {
                // Uses the first MBean server found; the isRegistered check avoids
                // InstanceAlreadyExistsException when the same application name is registered
                // twice. Any failure is only logged, so init still completes.
                ArrayList<MBeanServer> list = MBeanServerFactory.findMBeanServer(null);
                if ((list != null) && !list.isEmpty()) {
                    MBeanServer mbeanServer = (MBeanServer) list.get(0);
                    ObjectName on = new ObjectName(m_appName);

                    if (!mbeanServer.isRegistered(on)) {
                        StatisticsService mBean = new StatisticsService();
                        mBean.setStatisticsEnabled(true);
                        mBean.setSessionFactory(m_sessionFactory);
                        mbeanServer.registerMBean(mBean, on);
                    }
                }
            } catch (Exception e) {
                s_log.error(e, "Error registering Hibernate StatisticsService");
            }
        }
        s_log.debug("Instantiated store session builder");
    }

    /**
     * Wraps the headline message key in a fresh ComponentDetails and always uses customer id 1.
     */
    public StoreSessionImpl createSession(boolean suppressLocalEvents, int userId, String headlineMsgKey,
            boolean createPrivateConnection) {
        ComponentDetails compDetails = new ComponentDetails();
        compDetails.setMessageKey(headlineMsgKey);
        return createSession(suppressLocalEvents, userId, createPrivateConnection, compDetails, 1);
    }

    /**
     * The interceptor chain is built before the session and then given the opened session, so it
     * can act on that same session.
     */
    public StoreSessionImpl createSession(boolean suppressLocalEvents, int userId, boolean createPrivateConnection,
            ComponentDetails compDetails, int customerId) {
        InterceptorChain interceptorChain = InterceptorChainFactory
                .createInterceptorChain(getSessionFactory(), userId, compDetails, customerId, m_hiCategoryProvider);

        Connection privateConnection = null;
        // The user id is stored on the calling thread before the session opens and is not cleared
        // here, so it stays set for later work on that thread.
        ThreadLocalUserContext.setUserId(userId);
        try {
            Session s;
            if (createPrivateConnection) {
                Session privSession;
                try {
                    // If getting the private connection throws SQLException, the session falls
                    // back to a pooled connection and privateConnection stays null, so
                    // StoreSessionImpl receives null.
                    privateConnection = getPrivateConnection();
                    s_log.debug("Retrieved private connection from ConnectionManager");
                    privSession = getSessionFactory().openSession(privateConnection, interceptorChain);
                } catch (SQLException e) {
                    s_log.error("Unable to retrieve private connection for long running DB transaction. "
                            + "Trying to fall-back to a pooled connection");
                    privSession = getSessionFactory().openSession(interceptorChain);
                }
                s = privSession;
            } else {
                s = getSessionFactory().openSession(interceptorChain);
            }

            interceptorChain.setSession(s);
            return new StoreSessionImpl(s, suppressLocalEvents, privateConnection);
        } catch (HibernateException e) {
            // A HibernateException caused by NoDBConnectionException becomes
            // ConnectionProblemException; any other cause is rethrown unchanged.
            if (e.getCause() instanceof NoDBConnectionException) {
                throw new ConnectionProblemException(e);
            } else {
                throw e;
            }

        }
    }

    private Connection getPrivateConnection() throws SQLException {
        return BSMConnectionProvider.getPrivateConnection();
    }

    @Override
    public StoreSessionImpl createSession(boolean suppressLocalEvents, int userId, String headlineMsgKey) {
        return createSession(suppressLocalEvents, userId, headlineMsgKey, false);
    }

    @Override
    public StoreSessionImpl createSession(boolean suppressLocalEvents) {
        // Integer.MIN_VALUE is the user id passed whenever the caller gives none.
        return createSession(suppressLocalEvents, Integer.MIN_VALUE, null);
    }

    @Override
    public StoreSessionImpl createSession(int userId) {
        return createSession(false, userId, null);
    }

    @Override
    public StoreSessionImpl createSession(String componentIdentifier) {
        return createSession(false, Integer.MIN_VALUE, componentIdentifier);
    }

    @Override
    public StoreSessionImpl createSession(int userId, String componentIdentifier) {
        return createSession(false, userId, componentIdentifier);
    }

    @Override
    public StoreSessionImpl createSession() {
        return createSession(false, Integer.MIN_VALUE, null);
    }

    @Override
    public StoreSession createCustomerSession(int customerId) {
        // Same as a default session but for the given customer id instead of the fixed 1.
        return createSession(false, Integer.MIN_VALUE, false, new ComponentDetails(), customerId);
    }

    @Override
    public StoreSessionImpl createLongRunningSession() {
        // Long-running sessions ask for a private connection, falling back to a pooled one as
        // described in createSession.
        return createLongRunningSession(Integer.MIN_VALUE);
    }

    @Override
    public StoreSessionImpl createLongRunningSession(int userId) {
        s_log.debug("About to create a session which is suitable for long running transaction");
        return createSession(false, userId, null, true);
    }

    @Override
    public StoreSessionImpl getCurrentSession() {
        // Returns the session bound by Hibernate's current-session context, wrapped together with
        // its transaction, without an interceptor chain or user id.
        Session s = getSessionFactory().getCurrentSession();
        return new StoreSessionImpl(s, s.getTransaction());

    }

    @SuppressWarnings("deprecation")
    @Override
    public StoreSessionImpl getCurrentSession(boolean suppressLocalEvents) {
        Session s = getSessionFactory().getCurrentSession();
        return new StoreSessionImpl(s, suppressLocalEvents, s.getTransaction(), null);

    }

    /**
     * Every session method goes through here, so using the builder before init (or without a
     * supplied factory) fails with IllegalStateException.
     */
    public SessionFactory getSessionFactory() {
        if (m_sessionFactory == null) {
            throw new IllegalStateException("Store Session Builder is not yet initalized");
        }
        return m_sessionFactory;
    }

    @Override
    public void destroy() {
        // Dropping needs m_dbCreationTool, which init creates; customers 0 and 1 are removed, 1
        // being the customer id default sessions use.
        if (m_dropSchema) {
            m_dbCreationTool.deleteBasicSchema();
            m_dbCreationTool.deleteCustomer(0);
            m_dbCreationTool.deleteCustomer(1);
        }
        getSessionFactory().close();
    }

    @Override
    public StoreSessionImpl createSession(ComponentDetails componentDetails) {
        return createSession(false, Integer.MIN_VALUE, false, componentDetails, 1);
    }

    @Override
    public String getDialectName() {
        // The "hibernate.dialect" property of a Configuration takes precedence over the dialect
        // given to the SessionFactory constructor.
        if (m_configuration != null) {
            return m_configuration.getProperty("hibernate.dialect");
        }

        return m_dialect;
    }
}
