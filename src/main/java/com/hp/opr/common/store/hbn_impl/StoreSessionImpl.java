/*
 * Wraps one Hibernate session and its transaction as the store's unit of work. Construction opens
 * or resumes the transaction and sets the event-suppression flag. Commit, rollback and close end
 * the work and set that flag back to false. Each get...Access method returns a new accessor bound
 * to this object (the table locker gets the raw session instead), so every accessor from one
 * instance reads and writes through the same session and transaction. The usual order is
 * construct, use accessors, flush or commit (or roll back), then close. Close also releases any
 * private JDBC connection and clears the user context.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.scriptingserver.ScriptDefinition;
import com.hp.opr.common.store.AutoGrantConfigAccess;
import com.hp.opr.common.store.AutomationRuleAccess;
import com.hp.opr.common.store.BackupFileAccess;
import com.hp.opr.common.store.CertRequestAccess;
import com.hp.opr.common.store.CertRequestAddlInfoAccess;
import com.hp.opr.common.store.CiType2GraphFamiliesAccess;
import com.hp.opr.common.store.ConfigurationItemTQLViewMappingAccess;
import com.hp.opr.common.store.ConnectedServerAccess;
import com.hp.opr.common.store.ConnectionProblemException;
import com.hp.opr.common.store.ContentPackInstallationLockAccess;
import com.hp.opr.common.store.CorrelationRuleAccess;
import com.hp.opr.common.store.CriteriaConfigurator;
import com.hp.opr.common.store.DashboardConfigAccess;
import com.hp.opr.common.store.DbMaintenanceAccess;
import com.hp.opr.common.store.DbSchemaVersionAccess;
import com.hp.opr.common.store.DowntimeAccess;
import com.hp.opr.common.store.ESCHoldStoreAccess;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.store.EventNotificationTemplateAccess;
import com.hp.opr.common.store.EventStatisticsAccess;
import com.hp.opr.common.store.EventStormSuppressionConfigAccess;
import com.hp.opr.common.store.EventStreamCorrelationRuleAccess;
import com.hp.opr.common.store.EventSuppressionAccess;
import com.hp.opr.common.store.EventSyncBufferAccess;
import com.hp.opr.common.store.EventSyncLoadBalanceLockAccess;
import com.hp.opr.common.store.FilterConfigAccess;
import com.hp.opr.common.store.GroupToNamedFilterConfigMappingAccess;
import com.hp.opr.common.store.IpRangeAccess;
import com.hp.opr.common.store.MappingRuleAccess;
import com.hp.opr.common.store.MigrationTimeExpectationAccess;
import com.hp.opr.common.store.NewFilterConfigAccess;
import com.hp.opr.common.store.PotentialCorrelationAccess;
import com.hp.opr.common.store.ReconciliationAccess;
import com.hp.opr.common.store.RunbookConfigurationAccess;
import com.hp.opr.common.store.ScriptingServerResourceAccess;
import com.hp.opr.common.store.ServerAccess;
import com.hp.opr.common.store.ServerKeyStoreAccess;
import com.hp.opr.common.store.SqlTask;
import com.hp.opr.common.store.StaleStateException;
import com.hp.opr.common.store.StepAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.StoreConstraintException;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.TableLockAccess;
import com.hp.opr.common.store.TargetConnectorCountStateAccess;
import com.hp.opr.common.store.ThreadLocalUserContext;
import com.hp.opr.common.store.ToolCategoryAccess;
import com.hp.opr.common.store.ToolDefinitionAccess;
import com.hp.opr.common.store.TopoSyncAccess;
import com.hp.opr.common.store.UISettingsAccess;
import com.hp.opr.common.store.event.ThreadLocalSuppressEvents;
import com.hp.opr.db.api.BSMConnectionProvider;
import com.hp.opr.db.api.NoDBConnectionException;
import com.hp.opr.util.api.logger.Logger;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.StaleObjectStateException;
import org.hibernate.Transaction;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.jdbc.Work;

public final class StoreSessionImpl implements StoreSession
{

	/**
	 * The single Hibernate session that every accessor from this object works through; only
	 * close() closes it.
	 */
	private final Session m_session;
	/**
	 * Transaction on m_session for this object's lifetime; either begun here or supplied by the
	 * caller and begun if it is not yet active.
	 */
	private final Transaction m_transaction;
	private static final Logger s_log = Logger.get(StoreSessionImpl.class);
	/**
	 * Optional caller-supplied JDBC connection, null in the one-argument and
	 * session-plus-transaction constructors; when non-null, close() hands it back to
	 * BSMConnectionProvider after the session is closed.
	 */
	private final Connection m_privateConnection;

	public StoreSessionImpl(Session session)
	{
		// Defaults: local events are not suppressed, there is no private connection, and a new
		// transaction is begun on the session.
		this(session, false, null);
	}

	public StoreSessionImpl(Session session, boolean suppressLocalEvents,
			Connection privateConnection)
	{
		this(session, suppressLocalEvents, null, privateConnection);
	}
	
	/**
	 * A null transaction makes this constructor begin a new one on the session. A supplied
	 * transaction that was already committed or rolled back causes IllegalStateException.
	 * Otherwise it is begun only if it is inactive, so an already running transaction is reused as
	 * it is.
	 */
	public StoreSessionImpl(Session s, boolean suppressLocalEvents,
			Transaction transaction, Connection privateConnection) {
		m_session = s;
		m_privateConnection = privateConnection;
		if (transaction == null) {
			m_transaction = m_session.beginTransaction();
		} else {
			if (transaction.wasCommitted() || transaction.wasRolledBack()) {
				throw new IllegalStateException(
						"Transaction was already commited or rollbacked");
			}
			
			if (! transaction.isActive()) {
				transaction.begin();
			}
			m_transaction = transaction;
		}
				
		s_log.debug("Opened new session to store");

		// Records the suppression choice through ThreadLocalSuppressEvents; commit, rollback,
		// rollbackAndClose and close all set it back to false, so the setting lasts only until
		// this session ends.
		ThreadLocalSuppressEvents.setSuppressEvents(suppressLocalEvents);

	}

	public StoreSessionImpl(Session s, Transaction transaction) {
		this(s, false, transaction, null);		
	}

	@Override
	public EventAccess getEventAccess()
	{
		return new EventAccessImpl(this);
	}
	
	@Override
	public EventStatisticsAccess getEventStatisticsAccess()
	{
		return new EventStatisticsAccessImpl(this);
	}

	/**
	 * Checks for a null transaction before asking Hibernate whether a commit completed.
	 */
	public boolean wasCommitted() {
		return (m_transaction != null && m_transaction.wasCommitted());
	}

	@Override
	public void commit()
	{
		try
		{
			// Failures are translated into store exceptions. Constraint violations become
			// StoreConstraintException. Optimistic-lock conflicts become StaleStateException,
			// carrying the entity name and id. A HibernateException caused by
			// NoDBConnectionException becomes ConnectionProblemException, and any other
			// HibernateException becomes StoreAccessException.
			m_transaction.commit();
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Transaction has been committed successfully "
						+ m_transaction.toString());
			}
		}
		catch (ConstraintViolationException e)
		{
			throw new StoreConstraintException(e);
		}
		catch (StaleObjectStateException e)
		{
			throw new StaleStateException(e.getEntityName(), e.getIdentifier(),
					e);
		}
		catch (HibernateException e)
		{
			if (e.getCause() instanceof NoDBConnectionException)
			{
				throw new ConnectionProblemException("Connection problem", e);
			}
			s_log.debug(e, "Error while committing transaction");
			throw new StoreAccessException("Error while committing transaction",
					e);
		}
		finally
		{
			// Runs whether the commit succeeded or threw, so a failed commit still clears event
			// suppression.
			ThreadLocalSuppressEvents.setSuppressEvents(false);
		}
	}

	@Override
	public void rollback()
	{
		// The flag reset below runs only if rollback returns normally; rollbackAndClose covers the
		// throwing case by resetting the flag itself.
		m_transaction.rollback();
		ThreadLocalSuppressEvents.setSuppressEvents(false);
	}

	@Override
	public void close()
	{
		try
		{
			// The finally block runs even if closing the session throws: the private connection is
			// released, suppression is reset and ThreadLocalUserContext is cleared.
			m_session.close();
		}
		finally
		{
			if(m_privateConnection != null)
			{
				BSMConnectionProvider.releaseConnection(m_privateConnection);
			}
			ThreadLocalSuppressEvents.setSuppressEvents(false);
			// clear the ThreadLocal owned
			// by ThreadLocalUserContext
			ThreadLocalUserContext.clear();
		}
	}

	/**
	 * This method will store the pending changes in the database but will not
	 * commit the transaction
	 * 
	 */
	@Override
	public void flush()
	{
		s_log.debug("start flush");
		try
		{
			// Uses the same connection-problem translation as commit; any other HibernateException
			// becomes StoreAccessException.
			m_session.flush();
			s_log.debug("flush succeeded");
		}
		catch (HibernateException e)
		{
			if (e.getCause() instanceof NoDBConnectionException)
			{
				throw new ConnectionProblemException("Connection problem", e);
			}
			throw new StoreAccessException(e);
		}
	}

	@Override
	public void evict(Object o)
	{
		// Detaches the object so later changes to it are not flushed; update or merge can reattach
		// it.
		m_session.evict(o);
	}

	@Override
	public boolean isOpen()
	{
		return m_session.isOpen();
	}

	public Object get(Class<?> clazz, Serializable id)
	{
		return m_session.get(clazz, id);
	}

	public Query getNamedQuery(String queryName)
	{
		return m_session.getNamedQuery(queryName);
	}

	public Object merge(Object o)
	{
		return m_session.merge(o);
	}

	public void saveOrUpdate(Object o)
	{
		m_session.saveOrUpdate(o);
	}

	public void update(Object o)
	{
		m_session.update(o);
	}

	public void save(Object o)
	{
		// toString is called to build the message whatever the log level, so a null argument
		// throws NullPointerException here before Hibernate sees it.
		s_log.debug("save started with: " + o.toString());
		m_session.save(o);
	}

	public Query createQuery(String queryString)
	{
		return m_session.createQuery(queryString);
	}

	/**
	 * Builds a Criteria for the class and passes it to the configurator to adjust, then returns it
	 * without running it.
	 */
	public Criteria createCriteria(Class<?> clazz, CriteriaConfigurator configurator)
	{
		Criteria criteria = m_session.createCriteria(clazz);
		configurator.configure(criteria);
		return criteria;
	}

	public Criteria createCriteria(Class<?> clazz)
	{
		return m_session.createCriteria(clazz);
	}

	public void delete(Object object)
	{
		m_session.delete(object);
	}

	@Override
	public void rollbackAndClose()
	{
		try
		{
			// A rollback failure is only logged so that close() still runs, releasing the session
			// and any private connection.
			rollback();
		}
		catch (Throwable thr)
		{
			s_log.warn(thr, "Error while rolling back transaction");
		}
		close();

		ThreadLocalSuppressEvents.setSuppressEvents(false);
	}

	@Override
	public MappingRuleAccess getMappingRuleAccess()
	{
		return new MappingRuleAccessImpl(this);
	}
	
	@Override
	public CorrelationRuleAccess getCorrelationRuleAccess()
	{
		return new CorrelationRuleAccessImpl(this);
	}

	@Override
	public UISettingsAccess getUISettingsAccess()
	{
		return new UISettingsAccessImpl(this);
	}

	@Override
	public TopoSyncAccess getTopoSyncAccess()
	{
		return new TopoSyncAccessImpl(this);
	}

	@Override
	public GroupToNamedFilterConfigMappingAccess getGroupToNamedFilterConfigMappingAccess(){
		return new GroupToNamedFilterConfigMappingAccessImpl(this);
	}

	@Override
	public ConnectedServerAccess getConnectedServerAccess()
	{
		return new ConnectedServerAccessImpl(this);
	}

	@Override
	public EventSyncBufferAccess getEventSyncBufferAccess()
	{
		return new EventSyncBufferAccessImpl(this);
	}

	@Override
	public EventSyncLoadBalanceLockAccess getEventSyncLoadBalanceLockAccess()
	{
		return new EventSyncLoadBalanceLockAccessImpl(this);
	}

	@Override
	public AutomationRuleAccess getAutomationRuleAccess()
	{
		return new AutomationRuleAccessImpl(this);
	}

	@Override
	public ConfigurationItemTQLViewMappingAccess getConfigurationItemTQLViewMappingAccess()
	{
		return new ConfigurationItemTQLViewMappingAccessImpl(this);
	}
	@Override
	public CiType2GraphFamiliesAccess getCiType2GraphFamiliesAccess(){
		return new CiType2GraphFamiliesAccessImpl(this);
	}
	@Override
	public NewFilterConfigAccess getNewFilterConfigAccess() {
		return new NewFilterConfigAccessImpl(this);
	}

	@Override
	public DbMaintenanceAccess getDbMaintenanceAccess()
	{
		return new DbMaintenanceAccessImpl(this);
	}
	
	@Override
	public TargetConnectorCountStateAccess getTargetConnectorCountStateAccess()
	{
		return new TargetConnectorCountStateAccessImpl(this);
	}

	@Override
	public ToolCategoryAccess getToolCategoryAccess() {
		return new ToolCategoryAccessImpl(this);
	}

	@Override
	public ToolDefinitionAccess getToolDefinitionAccess() {
		return new ToolDefinitionAccessImpl(this);
	}

	@Override
	public FilterConfigAccess getFilterConfigAccess()
	{
		return new FilterConfigAccessImpl(this);
	}

	@Override
	public DashboardConfigAccess getDashboardConfigAccess() {
		return new DashboardConfigAccessImpl(this);
	}

	@Override
	public ContentPackInstallationLockAccess getContentPackInstallationLockAccess()
	{
		return new ContentPackInstallationLockAccessImpl(this);
	}

	public Session getHibernateSession()
	{
			return m_session;
	}

	@Override
	public DowntimeAccess getDowntimeAccess()
	{
		return new DowntimeAccessImpl(this);
	}

	@Override
	public ReconciliationAccess getReconciliationAccess() {
		return new ReconciliationAccessImpl(this);
	}

	@Override
	public <T extends ScriptDefinition> ScriptingServerResourceAccess<T> getScriptingServerResourceAccess(
			Class<T> type)
	{
		return new ScriptingServerResourceAccessImpl<T>(this, type);
	}

	@Override
	public RunbookConfigurationAccess getRunbookConfigAccess()
	{
		return new RunbookConfigurationAccessImpl(this);
	}

	@Override
	public EventStormSuppressionConfigAccess getEventStormSuppressionConfigAccess()
	{
		return new EventStormSuppressionConfigAccessImpl(this);
	}

	@Override
	public CertRequestAccess getCertRequestAccess()
	{
		return new CertRequestAccessImpl(this);
	}
	@Override
	public CertRequestAddlInfoAccess getCertRequestAddlInfoAccess()
	{
		return new CertRequestAddlInfoAccessImpl(this);
	}

	@Override
	public IpRangeAccess getIpRangeAccess()
	{
		return new IpRangeAccessImpl(this);
	}

	@Override
	public AutoGrantConfigAccess getAutoGrantConfigAccess()
	{
		return new AutoGrantConfigAccessImpl(this);
	}

	@Override
	public ServerAccess getServerAccess()
	{
		return new ServerAccessImpl(this);
	}

	@Override
	public EventStreamCorrelationRuleAccess getEventStreamCorrelationRuleAccess()
	{
		return new EventStreamCorrelationRuleAccessImpl(this);
	}

	@Override
	public ESCHoldStoreAccess getESCHoldStoreAccess()
	{
		return new ESCHoldStoreAccessImpl(this);
	}

	@Override
	public EventSuppressionAccess getEventSuppressionAccess()
	{
		return new EventSuppressionAccesssImpl(this);
	}

	@Override
	public TableLockAccess getLocker() {
		// Unlike the other accessors, the locker receives the raw Hibernate session rather than
		// this wrapper.
		return new TableLockAccessImpl(m_session);
	}

	@Override
	public ServerKeyStoreAccess getServerKeyStoreAccess()
	{
		return new ServerKeyStoreAccessImpl(this);
	}
	@Override
	public DbSchemaVersionAccess getDbSchemaVersionAccess()
	{
		return new DbSchemaVersionAccessImpl(this);
	}

	@Override
	public BackupFileAccess getBackupFileAccess()
	{
		return new BackupFileAccessImpl(this);
	}

	@Override
	public MigrationTimeExpectationAccess getMigrationTimeExpectationAccess()
	{
		return new MigrationTimeExpectationAccessImpl(this);
	}
	@Override
	public StepAccess getStepAccess() {
		return new StepAccessImpl(this);
	}

	@Override
	public EventNotificationTemplateAccess getEventNotificationTemplateAccess()
	{
		return new EventNotificationTemplateAccessImpl(this);
	}

	@Override
	public void runSql(final List<String> sql)
	{
		// Statements run in list order on the session's own JDBC connection. The first
		// SQLException is logged with its statement text and rethrown, which skips the remaining
		// statements. Each Statement that was created is closed in finally.
		m_session.doWork(new Work()
		{
			@Override
			public void execute(Connection connection) throws SQLException
			{
				for (String sqlString : sql)
				{
					Statement stmt = null;
					try
					{
						stmt = connection.createStatement();
						stmt.execute(sqlString);
					}
					catch (SQLException e)
					{
						s_log.error(e, "Error while executing SQL statement: \"" + sqlString + "\"");
						throw e;
					}
					finally{
						if(stmt != null){
							stmt.close();
						}
					}
				}
			}
		});
	}

	@Override
	public <T> T runNativeSql(final SqlTask<T> task)
	{
		// The Work callback cannot return a value, so the task's result is passed out through this
		// holder and read after doWork returns.
		final ResultHolder<T> rh = new ResultHolder<T>();
		try
		{
			m_session.doWork(new Work()
			{
				@Override
				public void execute(Connection connection) throws SQLException
				{
					final T r = task.execute(connection);
					rh.setResult(r);
				}
			});
		}
		catch (HibernateException e)
		{
			// A HibernateException raised by doWork is rethrown as StoreAccessException.
			throw new StoreAccessException("Error while executing sql", e);
		}

		return rh.getResult();
	}

	/**
	 * Mutable box written inside the Work callback and read by runNativeSql afterwards; it stays
	 * null if the task returns null.
	 */
	private static final class ResultHolder<T>
	{
		private volatile T m_result;

		public T getResult()
		{
			return m_result;
		}

		public void setResult(T result)
		{
			m_result = result;
		}
	}


	@Override
	public PotentialCorrelationAccess getPotentialCorrelationAccess() {
		return new PotentialCorrelationAccessImpl(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends DynamicAccessClass> T getAccess(Class<T> accessClass)
	{
		T access;
		try
		{
			// Creates the access object through its no-argument constructor and gives it the raw
			// Hibernate session. If instantiation fails, the error is logged and null is returned,
			// so callers must handle a null result.
			access =  (T) accessClass.newInstance();
			access.setSession(m_session);
			return access;
		}
		catch (InstantiationException e)
		{
			s_log.error(e, "Error while acquiring database access for : \"" + accessClass + "\"");
		}
		catch (IllegalAccessException e)
		{
			s_log.error(e, "Error while acquiring database access for : \"" + accessClass + "\"");
		}
		return null;
	}
}
