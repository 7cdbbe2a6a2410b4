/*
 * Decorates a Hibernate SessionFactory so that the sessions it opens carry a change listener.
 * Every method forwards to the wrapped factory. The four openSession variants also wrap the
 * returned session in a new SessionWrapper that shares the one listener given at construction.
 * getCurrentSession and the stateless-session methods return the underlying objects directly.
 * ConfigurationWrapper builds this wrapper only when it has a non-null listener.
 */
package com.hp.opr.hibernate.wrapper;

import com.hp.opr.common.store.event.HibernateChangeListener;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;
import javax.naming.Reference;

import org.hibernate.Interceptor;
import org.hibernate.SessionFactory;
import org.hibernate.StatelessSession;
import org.hibernate.classic.Session;
import org.hibernate.engine.FilterDefinition;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.metadata.CollectionMetadata;
import org.hibernate.stat.Statistics;

/**
 * SessionFactory wrapper that wraps Session with SessionWrapper.
 */
public class SessionFactoryWrapper implements SessionFactory {

	private static final long serialVersionUID = -6636747574067274202L;
	/**
	 * Target of every call; the wrapper keeps no cache, metadata or open state of its own, so
	 * isClosed and the statistics reflect this factory.
	 */
	private final SessionFactory m_sf;
	/**
	 * Shared by all sessions this wrapper opens, rather than one listener per session.
	 */
	private final HibernateChangeListener m_hcl;

	public SessionFactoryWrapper(SessionFactory sf, HibernateChangeListener hcl) {
		m_sf = sf;
		m_hcl = hcl;
	}

	/**
	 * Closes the underlying factory; sessions already handed out are not tracked here.
	 */
	@Override
	public void close() {
		m_sf.close();
	}

	@Override
	public void evict(Class persistentClass, Serializable id) {
		m_sf.evict(persistentClass, id);
	}

	@Override
	public void evict(Class persistentClass) {
		m_sf.evict(persistentClass);
	}

	@Override
	public void evictCollection(String roleName, Serializable id) {
		m_sf.evictCollection(roleName, id);
	}

	@Override
	public void evictCollection(String roleName) {
		m_sf.evictCollection(roleName);
	}

	@Override
	public void evictEntity(String entityName, Serializable id) {
		m_sf.evictEntity(entityName, id);
	}

	@Override
	public void evictEntity(String entityName) {
		m_sf.evictEntity(entityName);
	}

	@Override
	public void evictQueries() {
		m_sf.evictQueries();
	}

	@Override
	public void evictQueries(String cacheRegion) {
		m_sf.evictQueries(cacheRegion);
	}

	@Override
	public Map getAllClassMetadata() {
		return m_sf.getAllClassMetadata();
	}

	@Override
	public Map getAllCollectionMetadata() {
		return m_sf.getAllCollectionMetadata();
	}

	@Override
	public ClassMetadata getClassMetadata(Class persistentClass) {
		return m_sf.getClassMetadata(persistentClass);
	}

	@Override
	public ClassMetadata getClassMetadata(String entityName) {
		return m_sf.getClassMetadata(entityName);
	}

	@Override
	public CollectionMetadata getCollectionMetadata(String roleName) {
		return m_sf.getCollectionMetadata(roleName);
	}

	/**
	 * Returned without a SessionWrapper, so the listener is not attached to sessions obtained this
	 * way.
	 */
	@Override
	public Session getCurrentSession() {
		return m_sf.getCurrentSession();
	}

	@Override
	public Set getDefinedFilterNames() {
		return m_sf.getDefinedFilterNames();
	}

	@Override
	public FilterDefinition getFilterDefinition(String filterName) {
		return m_sf.getFilterDefinition(filterName);
	}

	@Override
	public Reference getReference() throws NamingException {
		return m_sf.getReference();
	}

	@Override
	public Statistics getStatistics() {
		return m_sf.getStatistics();
	}

	@Override
	public boolean isClosed() {
		return m_sf.isClosed();
	}

	/**
	 * Each call creates a fresh SessionWrapper around a fresh session; nothing is pooled or
	 * reused.
	 */
	@Override
	public Session openSession() {
		Session session = m_sf.openSession();
		return new SessionWrapper(session, m_hcl);
	}

	/**
	 * The connection and interceptor go to the underlying factory; only the resulting session is
	 * wrapped.
	 */
	@Override
	public Session openSession(Connection connection, Interceptor interceptor) {
		Session session = m_sf.openSession(connection, interceptor);
		return new SessionWrapper(session, m_hcl);
	}

	@Override
	public Session openSession(Connection connection) {
		Session session = m_sf.openSession(connection);
		return new SessionWrapper(session, m_hcl);
	}

	@Override
	public Session openSession(Interceptor interceptor) {
		Session session = m_sf.openSession(interceptor);
		return new SessionWrapper(session, m_hcl);
	}

	/**
	 * The listener is not handed to stateless sessions.
	 */
	@Override
	public StatelessSession openStatelessSession() {
		// TODO - should we wrap StatelessSession
		return m_sf.openStatelessSession();
	}

	@Override
	public StatelessSession openStatelessSession(Connection connection) {
		// TODO - should we wrap StatelessSession
		return m_sf.openStatelessSession(connection);
	}

}
