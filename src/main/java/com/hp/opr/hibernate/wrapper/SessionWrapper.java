/*
 * Wraps a Hibernate classic Session so it can be handed out wherever a Session or a
 * SessionImplementor is expected, while telling a HibernateChangeListener about lifecycle events.
 * Nearly every method forwards its arguments unchanged and returns the result as is. Public
 * Session calls go to m_session, and internal SessionImplementor calls go to m_sessionImplementor,
 * which is the same object cast to that interface. The listener hears of three events:
 * afterSessionOpened at construction, afterSessionClose after close succeeds, and afterRollback
 * through the TransactionWrapper that beginTransaction returns. Each callback receives the
 * underlying session rather than this wrapper.
 */
package com.hp.opr.hibernate.wrapper;

import com.hp.opr.common.store.event.HibernateChangeListener;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.CacheMode;
import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.Filter;
import org.hibernate.FlushMode;
import org.hibernate.Interceptor;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.ReplicationMode;
import org.hibernate.SQLQuery;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.classic.Session;
import org.hibernate.collection.PersistentCollection;
import org.hibernate.engine.EntityKey;
import org.hibernate.engine.PersistenceContext;
import org.hibernate.engine.QueryParameters;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.engine.query.sql.NativeSQLQuerySpecification;
import org.hibernate.event.EventListeners;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.jdbc.Batcher;
import org.hibernate.jdbc.JDBCContext;
import org.hibernate.jdbc.Work;
import org.hibernate.loader.custom.CustomQuery;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.stat.SessionStatistics;
import org.hibernate.type.Type;

/**
 * Provides a wrapper of the Session interface.
 *
 */
public class SessionWrapper implements Session, SessionImplementor {

    /**
     * Version for serialization
     */
    private static final long serialVersionUID = -5507573553962802479L;

    /**
     * The session.
     */
    private final Session m_session;

    /**
     * The session as implementor.
     */
    private final SessionImplementor m_sessionImplementor;

    /**
     * The Hibernate change listener.
     */
    private final HibernateChangeListener m_hcl;

    /**
     * Creates a new SessionWrapper instance.
     *
     * @param session the session.
     * @param hcl the hibernate change listener.
     */
    public SessionWrapper(final Session session, final HibernateChangeListener hcl) {
	// The implementor view is taken once, here, so no method has to test or cast the session
	// again. A session that is not a SessionImplementor, including a null one, fails this test.
	if (session instanceof SessionImplementor) {
	    m_sessionImplementor = (SessionImplementor) session;
	} else {
	    // When the session is not an implementor, the reference stays null. Every later method
	    // that forwards to m_sessionImplementor then throws NullPointerException, so those methods
	    // require a SessionImplementor-backed session.
	    m_sessionImplementor = null;
	}

	// The raw session is kept as given, and every public Session method below forwards to it.
	m_session = session;
	m_hcl = hcl;

	// The listener is notified last, once both session references are set. It receives the
	// underlying session, the same object later passed to afterSessionClose and afterRollback, so
	// the listener can match events to one session. A null listener fails here with
	// NullPointerException, and no wrapper is returned.
	m_hcl.afterSessionOpened(m_session);
    }
    
    /**
     * This is the only way to get a transaction that reports rollbacks to the listener.
     */
    @Override
    public Transaction beginTransaction() {
	final Transaction tx = m_session.beginTransaction();
	// The TransactionWrapper gets the same listener and the raw session, so its afterRollback call
	// names the same session object as the open and close callbacks.
	return new TransactionWrapper(tx, m_hcl, m_session);
    }

    @Override
    public void cancelQuery() {
	m_session.cancelQuery();
    }

    @Override
    public void clear() {
	m_session.clear();
    }

    /**
     * The session is closed first and the listener is notified afterwards. If the underlying close
     * throws, afterSessionClose is skipped and the exception reaches the caller.
     */
    @Override
    public Connection close() {
	final Connection connection = m_session.close();
	m_hcl.afterSessionClose(m_session);
	// The connection from the underlying close is returned unchanged, so callers see the same
	// value they would get from an unwrapped session.
	return connection;
    }

    /**
     * This deprecated accessor hands out the underlying JDBC connection directly. Work done on
     * that connection raises no listener callback.
     */
    @Override
    @Deprecated
    public Connection connection() {
	return m_session.connection();
    }

    @Override
    public boolean contains(final Object object) {
	return m_session.contains(object);
    }

    /**
     * Criteria objects come straight from the underlying session and are not wrapped. Later calls
     * on them go to whatever the underlying session produced, not through this class.
     */
    @Override
    public Criteria createCriteria(final Class persistentClass, final String alias) {
	return m_session.createCriteria(persistentClass, alias);
    }

    @Override
    public Criteria createCriteria(final Class persistentClass) {
	return m_session.createCriteria(persistentClass);
    }

    @Override
    public Criteria createCriteria(final String entityName, final String alias) {
	return m_session.createCriteria(entityName, alias);
    }

    @Override
    public Criteria createCriteria(final String entityName) {
	return m_session.createCriteria(entityName);
    }

    @Override
    public Query createFilter(final Object collection, final String queryString) {
	return m_session.createFilter(collection, queryString);
    }

    /**
     * As with criteria, the Query comes back unwrapped, so running it raises no listener event of
     * its own.
     */
    @Override
    public Query createQuery(final String queryString) {
	return m_session.createQuery(queryString);
    }

    @Override
    @Deprecated
    public Query createSQLQuery(final String sql, final String returnAlias, final Class returnClass) {
	return m_session.createSQLQuery(sql, returnAlias, returnClass);
    }

    @Override
    @Deprecated
    public Query createSQLQuery(final String sql, final String[] returnAliases, final Class[] returnClasses) {
	return m_session.createSQLQuery(sql, returnAliases, returnClasses);
    }

    @Override
    public SQLQuery createSQLQuery(final String queryString) {
	return m_session.createSQLQuery(queryString);
    }

    @Override
    public void delete(final Object object) {
	m_session.delete(object);
    }

    /**
     * This deprecated bulk delete returns the count from the underlying session. Like the
     * single-object deletes, it triggers no callback here.
     */
    @Override
    @Deprecated
    public int delete(final String query, final Object value, final Type type) {
	return m_session.delete(query, value, type);
    }

    @Override
    public void delete(final String entityName, final Object object) {
	m_session.delete(entityName, object);
    }

    @Override
    @Deprecated
    public int delete(final String query, final Object[] values, final Type[] types) {
	return m_session.delete(query, values, types);
    }

    @Override
    @Deprecated
    public int delete(final String query) {
	return m_session.delete(query);
    }

    @Override
    public void disableFilter(final String filterName) {
	m_session.disableFilter(filterName);
    }

    /**
     * Disconnecting passes through with no listener event. Only opening, closing and rollback are
     * reported.
     */
    @Override
    public Connection disconnect() {
	return m_session.disconnect();
    }

    /**
     * The Work callback runs against the underlying session's connection handling. This wrapper
     * does not see or intercept the JDBC work it performs.
     */
    @Override
    public void doWork(final Work work) {
	m_session.doWork(work);
    }

    @Override
    public Filter enableFilter(final String filterName) {
	return m_session.enableFilter(filterName);
    }

    @Override
    public void evict(final Object object) {
	m_session.evict(object);
    }

    @Override
    @Deprecated
    public Collection filter(final Object collection, final String filter, final Object value, final Type type) {
	return m_session.filter(collection, filter, value, type);
    }

    @Override
    @Deprecated
    public Collection filter(final Object collection, final String filter, final Object[] values,
	    final Type[] types) {
	return m_session.filter(collection, filter, values, types);
    }

    @Override
    @Deprecated
    public Collection filter(final Object collection, final String filter) {
	return m_session.filter(collection, filter);
    }

    @Override
    @Deprecated
    public List find(final String query, final Object value, final Type type) {
	return m_session.find(query, value, type);
    }

    @Override
    @Deprecated
    public List find(final String query, final Object[] values, final Type[] types) {
	return m_session.find(query, values, types);
    }

    @Override
    @Deprecated
    public List find(final String query) {
	return m_session.find(query);
    }

    @Override
    public void flush() {
	m_session.flush();
    }

    /**
     * Each get and load overload forwards its lock mode and id unchanged. The entity-name and
     * Class variants stay distinct because the underlying session resolves them differently.
     */
    @Override
    public Object get(final Class clazz, final Serializable id, final LockMode lockMode) {
	return m_session.get(clazz, id, lockMode);
    }

    @Override
    public Object get(final Class clazz, final Serializable id) {
	return m_session.get(clazz, id);
    }

    @Override
    public Object get(final String entityName, final Serializable id, final LockMode lockMode) {
	return m_session.get(entityName, id, lockMode);
    }

    @Override
    public Object get(final String entityName, final Serializable id) {
	return m_session.get(entityName, id);
    }

    @Override
    public CacheMode getCacheMode() {
	return m_session.getCacheMode();
    }

    @Override
    public LockMode getCurrentLockMode(final Object object) {
	return m_session.getCurrentLockMode(object);
    }

    @Override
    public Filter getEnabledFilter(final String filterName) {
	return m_session.getEnabledFilter(filterName);
    }

    @Override
    public EntityMode getEntityMode() {
	return m_session.getEntityMode();
    }

    @Override
    public String getEntityName(final Object object) {
	return m_session.getEntityName(object);
    }

    @Override
    public FlushMode getFlushMode() {
	return m_session.getFlushMode();
    }

    @Override
    public Serializable getIdentifier(final Object object) {
	return m_session.getIdentifier(object);
    }

    @Override
    public Query getNamedQuery(final String queryName) {
	return m_session.getNamedQuery(queryName);
    }

    /**
     * From here on, some methods belong to SessionImplementor and forward to m_sessionImplementor,
     * not m_session. Each such call works only if the session passed to the constructor was an
     * implementor.
     */
    @Override
    public Query getNamedSQLQuery(final String name) {
	return m_sessionImplementor.getNamedSQLQuery(name);
    }

    @Override
    public boolean isEventSource() {
	return m_sessionImplementor.isEventSource();
    }

    @Override
    public void afterScrollOperation() {
	m_sessionImplementor.afterScrollOperation();
    }

    @Override
    public void setFetchProfile(final String name) {
	m_sessionImplementor.setFetchProfile(name);
    }

    @Override
    public String getFetchProfile() {
	return m_sessionImplementor.getFetchProfile();
    }

    @Override
    public JDBCContext getJDBCContext() {
	return m_sessionImplementor.getJDBCContext();
    }

    /**
     * isClosed goes through the implementor view, while isOpen below uses m_session. Both read the
     * same underlying object, so they report on one session state.
     */
    @Override
    public boolean isClosed() {
	return m_sessionImplementor.isClosed();
    }

    /**
     * The session returned for another entity mode comes from the underlying session and is not
     * wrapped. Closing it, or rolling back through it, raises no listener callback.
     */
    @Override
    public org.hibernate.Session getSession(final EntityMode entityMode) {
	return m_session.getSession(entityMode);
    }

    @Override
    public SessionFactory getSessionFactory() {
	return m_session.getSessionFactory();
    }

    @Override
    public SessionStatistics getStatistics() {
	return m_session.getStatistics();
    }

    /**
     * The current transaction is returned raw, not as a TransactionWrapper. A rollback made
     * through this object does not call afterRollback; only the transaction from beginTransaction
     * does.
     */
    @Override
    public Transaction getTransaction() {
	return m_session.getTransaction();
    }

    @Override
    public boolean isConnected() {
	return m_session.isConnected();
    }

    @Override
    public boolean isDirty() {
	return m_session.isDirty();
    }

    @Override
    public boolean isOpen() {
	return m_session.isOpen();
    }

    @Override
    @Deprecated
    public Iterator iterate(final String query, final Object value, final Type type) {
	return m_session.iterate(query, value, type);
    }

    @Override
    @Deprecated
    public Iterator iterate(final String query, final Object[] values, final Type[] types) {
	return m_session.iterate(query, values, types);
    }

    @Override
    @Deprecated
    public Iterator iterate(final String query) {
	return m_session.iterate(query);
    }

    @Override
    public Object load(final Class theClass, final Serializable id, final LockMode lockMode) {
	return m_session.load(theClass, id, lockMode);
    }

    @Override
    public Object load(final Class theClass, final Serializable id) {
	return m_session.load(theClass, id);
    }

    @Override
    public void load(final Object object, final Serializable id) {
	m_session.load(object, id);
    }

    @Override
    public Object load(final String entityName, final Serializable id, final LockMode lockMode) {
	return m_session.load(entityName, id, lockMode);
    }

    @Override
    public Object load(final String entityName, final Serializable id) {
	return m_session.load(entityName, id);
    }

    @Override
    public void lock(final Object object, final LockMode lockMode) {
	m_session.lock(object, lockMode);
    }

    @Override
    public void lock(final String entityName, final Object object, final LockMode lockMode) {
	m_session.lock(entityName, object, lockMode);
    }

    /**
     * Merge returns the persistent instance chosen by the underlying session, which may be a
     * different object from the one passed in. That result is passed back unchanged.
     */
    @Override
    public Object merge(final Object object) {
	return m_session.merge(object);
    }

    @Override
    public Object merge(final String entityName, final Object object) {
	return m_session.merge(entityName, object);
    }

    @Override
    public void persist(final Object object) {
	m_session.persist(object);
    }

    @Override
    public void persist(final String entityName, final Object object) {
	m_session.persist(entityName, object);
    }

    @Override
    @Deprecated
    public void reconnect() {
	m_session.reconnect();
    }

    @Override
    public void reconnect(final Connection connection) {
	m_session.reconnect(connection);
    }

    @Override
    public void refresh(final Object object, final LockMode lockMode) {
	m_session.refresh(object, lockMode);
    }

    @Override
    public void refresh(final Object object) {
	m_session.refresh(object);
    }

    @Override
    public void replicate(final Object object, final ReplicationMode replicationMode) {
	m_session.replicate(object, replicationMode);
    }

    @Override
    public void replicate(final String entityName, final Object object, final ReplicationMode replicationMode) {
	m_session.replicate(entityName, object, replicationMode);
    }

    /**
     * Deprecated save and update overloads that take an explicit id forward that id as is. They
     * return nothing, unlike the save overloads that return the generated identifier.
     */
    @Override
    @Deprecated
    public void save(final Object object, final Serializable id) {
	m_session.save(object, id);
    }

    @Override
    public Serializable save(final Object object) {
	return m_session.save(object);
    }

    @Override
    @Deprecated
    public void save(final String entityName, final Object object, final Serializable id) {
	m_session.save(entityName, object, id);
    }

    @Override
    public Serializable save(final String entityName, final Object object) {
	return m_session.save(entityName, object);
    }

    @Override
    public void saveOrUpdate(final Object object) {
	m_session.saveOrUpdate(object);
    }

    @Override
    public void saveOrUpdate(final String entityName, final Object object) {
	m_session.saveOrUpdate(entityName, object);
    }

    /**
     * The saveOrUpdateCopy variants return whatever object the underlying session yields, with no
     * change and no callback.
     */
    @Override
    @Deprecated
    public Object saveOrUpdateCopy(final Object object, final Serializable id) {
	return m_session.saveOrUpdateCopy(object, id);
    }

    @Override
    @Deprecated
    public Object saveOrUpdateCopy(final Object object) {
	return m_session.saveOrUpdateCopy(object);
    }

    @Override
    @Deprecated
    public Object saveOrUpdateCopy(final String entityName, final Object object, final Serializable id) {
	return m_session.saveOrUpdateCopy(entityName, object, id);
    }

    @Override
    @Deprecated
    public Object saveOrUpdateCopy(final String entityName, final Object object) {
	return m_session.saveOrUpdateCopy(entityName, object);
    }

    @Override
    public void setCacheMode(final CacheMode cacheMode) {
	m_session.setCacheMode(cacheMode);
    }

    @Override
    public void setFlushMode(final FlushMode flushMode) {
	m_session.setFlushMode(flushMode);
    }

    /**
     * Read-only state is set on the underlying session's persistence context, because the entity
     * belongs to that session and not to this wrapper.
     */
    @Override
    public void setReadOnly(final Object entity, final boolean readOnly) {
	m_session.setReadOnly(entity, readOnly);
    }

    @Override
    @Deprecated
    public void update(final Object object, final Serializable id) {
	m_session.update(object, id);
    }

    @Override
    public void update(final Object object) {
	m_session.update(object);
    }

    @Override
    @Deprecated
    public void update(final String entityName, final Object object, final Serializable id) {
	m_session.update(entityName, object, id);
    }

    @Override
    public void update(final String entityName, final Object object) {
	m_session.update(entityName, object);
    }

    /**
     * The interceptor reported here is the one held by the underlying implementor. This wrapper
     * installs none of its own.
     */
    @Override
    public Interceptor getInterceptor() {
	return m_sessionImplementor.getInterceptor();
    }

    @Override
    public void setAutoClear(final boolean enabled) {
	m_sessionImplementor.setAutoClear(enabled);
    }

    @Override
    public boolean isTransactionInProgress() {
	return m_sessionImplementor.isTransactionInProgress();
    }

    /**
     * Collection initialization and the internal load methods below are reached by Hibernate
     * internals through the implementor interface. They need the same implementor precondition as
     * the methods above.
     */
    @Override
    public void initializeCollection(final PersistentCollection collection, final boolean writing) {
	m_sessionImplementor.initializeCollection(collection, writing);
    }

    @Override
    public Object internalLoad(final String entityName, final Serializable id, final boolean eager,
	    final boolean nullable) {
	return m_sessionImplementor.internalLoad(entityName, id, eager, nullable);
    }

    @Override
    public Object immediateLoad(final String entityName, final Serializable id) {
	return m_sessionImplementor.immediateLoad(entityName, id);
    }

    /**
     * The timestamp comes from the underlying implementor, so it matches the value that session
     * uses for its own caching.
     */
    @Override
    public long getTimestamp() {
	return m_sessionImplementor.getTimestamp();
    }

    @Override
    public SessionFactoryImplementor getFactory() {
	return m_sessionImplementor.getFactory();
    }

    @Override
    public Batcher getBatcher() {
	return m_sessionImplementor.getBatcher();
    }

    /**
     * This and the following list, iterate and scroll overloads take prebuilt QueryParameters and
     * return the implementor's results unchanged, whether List, Iterator or ScrollableResults.
     */
    @Override
    public List list(final String query, final QueryParameters queryParameters) {
	return m_sessionImplementor.list(query, queryParameters);
    }

    @Override
    public Iterator iterate(final String query, final QueryParameters queryParameters) {
	return m_sessionImplementor.iterate(query, queryParameters);
    }

    @Override
    public ScrollableResults scroll(final String query, final QueryParameters queryParameters) {
	return m_sessionImplementor.scroll(query, queryParameters);
    }

    @Override
    public ScrollableResults scroll(final CriteriaImpl criteria, final ScrollMode scrollMode) {
	return m_sessionImplementor.scroll(criteria, scrollMode);
    }

    @Override
    public List list(final CriteriaImpl criteria) {
	return m_sessionImplementor.list(criteria);
    }

    @Override
    public List listFilter(final Object collection, final String filter, final QueryParameters queryParameters) {
	return m_sessionImplementor.listFilter(collection, filter, queryParameters);
    }

    @Override
    public Iterator iterateFilter(final Object collection, final String filter, final QueryParameters queryParameters) {
	return m_sessionImplementor.iterateFilter(collection, filter, queryParameters);
    }

    @Override
    public EntityPersister getEntityPersister(final String entityName, final Object object) {
	return m_sessionImplementor.getEntityPersister(entityName, object);
    }

    @Override
    public Object getEntityUsingInterceptor(final EntityKey key) {
	return m_sessionImplementor.getEntityUsingInterceptor(key);
    }

    /**
     * Completion callbacks pass straight to the implementor and do not notify the listener. The
     * only transaction event reported is a rollback made through TransactionWrapper.
     */
    @Override
    public void afterTransactionCompletion(final boolean successful, final Transaction tx) {
	m_sessionImplementor.afterTransactionCompletion(successful, tx);

    }

    /**
     * The before-completion hook forwards with no listener call, matching the after-completion
     * hook above.
     */
    @Override
    public void beforeTransactionCompletion(final Transaction tx) {
	m_sessionImplementor.beforeTransactionCompletion(tx);
    }

    @Override
    public Serializable getContextEntityIdentifier(final Object object) {
	return m_sessionImplementor.getContextEntityIdentifier(object);
    }

    @Override
    public String bestGuessEntityName(final Object object) {
	return m_sessionImplementor.bestGuessEntityName(object);
    }

    @Override
    public String guessEntityName(final Object entity) {
	return m_sessionImplementor.guessEntityName(entity);
    }

    @Override
    public Object instantiate(final String entityName, final Serializable id) {
	return m_sessionImplementor.instantiate(entityName, id);
    }

    @Override
    public List listCustomQuery(final CustomQuery customQuery, final QueryParameters queryParameters) {
	return m_sessionImplementor.listCustomQuery(customQuery, queryParameters);
    }

    @Override
    public ScrollableResults scrollCustomQuery(final CustomQuery customQuery, final QueryParameters queryParameters) {
	return m_sessionImplementor.scrollCustomQuery(customQuery, queryParameters);
    }

    @Override
    public List list(final NativeSQLQuerySpecification spec, final QueryParameters queryParameters) {
	return m_sessionImplementor.list(spec, queryParameters);
    }

    @Override
    public ScrollableResults scroll(final NativeSQLQuerySpecification spec, final QueryParameters queryParameters) {
	return m_sessionImplementor.scroll(spec, queryParameters);
    }

    @Override
    public Object getFilterParameterValue(final String filterParameterName) {
	return m_sessionImplementor.getFilterParameterValue(filterParameterName);
    }

    @Override
    public Type getFilterParameterType(final String filterParameterName) {
	return m_sessionImplementor.getFilterParameterType(filterParameterName);
    }

    /**
     * The enabled-filter map is whatever the implementor returns. No copy is made here, so callers
     * get the same map instance.
     */
    @Override
    public Map getEnabledFilters() {
	return m_sessionImplementor.getEnabledFilters();
    }

    @Override
    public int getDontFlushFromFind() {
	return m_sessionImplementor.getDontFlushFromFind();
    }

    @Override
    public EventListeners getListeners() {
	return m_sessionImplementor.getListeners();
    }

    /**
     * The persistence context handed out belongs to the underlying session. Changes made through
     * it bypass this wrapper.
     */
    @Override
    public PersistenceContext getPersistenceContext() {
	return m_sessionImplementor.getPersistenceContext();
    }

    @Override
    public int executeUpdate(final String query, final QueryParameters queryParameters) {
	return m_sessionImplementor.executeUpdate(query, queryParameters);
    }

    /**
     * Native bulk updates return the row count from the implementor. As with executeUpdate above,
     * no change event is raised by this class.
     */
    @Override
    public int executeNativeUpdate(final NativeSQLQuerySpecification specification,
	    final QueryParameters queryParameters) {
	return m_sessionImplementor.executeNativeUpdate(specification, queryParameters);
    }
}
