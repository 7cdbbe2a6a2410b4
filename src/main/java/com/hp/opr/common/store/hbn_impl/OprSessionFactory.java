/*
 * Wraps the Hibernate session factory held by a store session builder and forwards each
 * SessionFactory call to it unchanged, so code that expects a SessionFactory can be given this
 * type. The wrapped factory is read once in the constructor. The builder must already have built
 * it, and a factory the builder creates later is not picked up. Closing this object closes the
 * shared factory, so every session source built on that factory is affected.
 */
package com.hp.opr.common.store.hbn_impl;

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

public class OprSessionFactory implements SessionFactory {

    private static final long serialVersionUID = -4475938803211349667L;

    private final SessionFactory m_sessionFactory;

    public OprSessionFactory(StoreSessionBuilderImpl storeSessionBuilderImpl) {
        // Captured once here; whatever getSessionFactory returns at this moment, including null,
        // is what every later call uses.
        m_sessionFactory = storeSessionBuilderImpl.getSessionFactory();
    }

    @Override
    public void close() {
        // Closes the delegate itself, not just this wrapper.
        m_sessionFactory.close();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void evict(Class persistentClass, Serializable id) {
        // Removes one cached entity instance from the second-level cache; the other evict
        // overloads clear a whole class, a collection role or a query region.
        m_sessionFactory.evict(persistentClass, id);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void evict(Class persistentClass) {
        m_sessionFactory.evict(persistentClass);
    }

    @Override
    public void evictCollection(String roleName, Serializable id) {
        m_sessionFactory.evictCollection(roleName, id);
    }

    @Override
    public void evictCollection(String roleName) {
        m_sessionFactory.evictCollection(roleName);
    }

    @Override
    public void evictEntity(String entityName, Serializable id) {
        m_sessionFactory.evictEntity(entityName, id);
    }

    @Override
    public void evictEntity(String entityName) {
        m_sessionFactory.evictEntity(entityName);
    }

    @Override
    public void evictQueries() {
        m_sessionFactory.evictQueries();
    }

    @Override
    public void evictQueries(String cacheRegion) {
        m_sessionFactory.evictQueries(cacheRegion);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Map getAllClassMetadata() {
        return m_sessionFactory.getAllClassMetadata();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Map getAllCollectionMetadata() {
        return m_sessionFactory.getAllCollectionMetadata();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public ClassMetadata getClassMetadata(Class persistentClass) {
        return m_sessionFactory.getClassMetadata(persistentClass);
    }

    @Override
    public ClassMetadata getClassMetadata(String entityName) {
        return m_sessionFactory.getClassMetadata(entityName);
    }

    @Override
    public CollectionMetadata getCollectionMetadata(String roleName) {
        return m_sessionFactory.getCollectionMetadata(roleName);
    }

    @Override
    public Session getCurrentSession() {
        // What counts as the current session depends on the current-session context configured on
        // the delegate.
        return m_sessionFactory.getCurrentSession();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Set getDefinedFilterNames() {
        return m_sessionFactory.getDefinedFilterNames();
    }

    @Override
    public FilterDefinition getFilterDefinition(String filterName) {
        return m_sessionFactory.getFilterDefinition(filterName);
    }

    @Override
    public Reference getReference() throws NamingException {
        return m_sessionFactory.getReference();
    }

    @Override
    public Statistics getStatistics() {
        // Statistics come from the delegate, so they cover every session it opened, not only those
        // opened through this wrapper.
        return m_sessionFactory.getStatistics();
    }

    @Override
    public boolean isClosed() {
        return m_sessionFactory.isClosed();
    }

    @Override
    public Session openSession() {
        return m_sessionFactory.openSession();
    }

    @Override
    public Session openSession(Connection connection, Interceptor interceptor) {
        // The caller supplies and owns the JDBC connection; the interceptor applies only to the
        // session opened here.
        return m_sessionFactory.openSession(connection, interceptor);
    }

    @Override
    public Session openSession(Connection connection) {
        return m_sessionFactory.openSession(connection);
    }

    @Override
    public Session openSession(Interceptor interceptor) {
        return m_sessionFactory.openSession(interceptor);
    }

    @Override
    public StatelessSession openStatelessSession() {
        // Stateless sessions have no first-level cache, so entities read through them are not
        // tracked.
        return m_sessionFactory.openStatelessSession();
    }

    @Override
    public StatelessSession openStatelessSession(Connection connection) {
        return m_sessionFactory.openStatelessSession(connection);
    }

}
