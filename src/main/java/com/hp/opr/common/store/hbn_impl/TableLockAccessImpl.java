/*
 * Runs a caller-supplied native SQL lock statement on a Hibernate session, first as a query
 * expecting at most one row and, if Hibernate throws, again as an update statement.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.store.TableLockAccess;

import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class TableLockAccessImpl implements TableLockAccess {
	private final Session m_session;

	public TableLockAccessImpl(Session session) {
		m_session = session;
	}

	@Override
	public void lockTable(String query) {
		try {
			SQLQuery lockQuery = m_session.createSQLQuery(query);
			lockQuery.uniqueResult();
		} catch (HibernateException e) {
			SQLQuery lockQuery = m_session.createSQLQuery(query);
			lockQuery.executeUpdate();
		}
	}
}
