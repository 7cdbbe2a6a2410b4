/*
 * Stores, reads and prunes timestamped target-connector count snapshots through a shared
 * StoreSessionImpl, turning Hibernate failures into StoreAccessException. Snapshots are added one
 * at a time. Reads return either the newest snapshot or those after a cutoff, oldest first.
 * Pruning removes those before a cutoff, and every query orders by the countTimestamp property.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.features.model.TargetConnectorCountState;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.TargetConnectorCountStateAccess;

import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class TargetConnectorCountStateAccessImpl
								implements TargetConnectorCountStateAccess {
	
	private final StoreSessionImpl m_storeSession;
	
	public TargetConnectorCountStateAccessImpl(StoreSessionImpl storeSessionImpl)
	{
		m_storeSession = storeSessionImpl;
	}
	
	@Override
	public void addTargetConnectorCountState(TargetConnectorCountState state) {
		try {
			m_storeSession.save(state);
		}catch(HibernateException e) {
			throw new StoreAccessException(e);
		}
	}

	@Override
	public TargetConnectorCountState getLatestCountState() {
		TargetConnectorCountState latestCountState = null;
		try {
			// Sorting descending and capping the result at one row makes uniqueResult return the
			// newest snapshot, or null when the table is empty.
			latestCountState = (TargetConnectorCountState) m_storeSession.createCriteria(TargetConnectorCountState.class)
			 .addOrder(Order.desc("countTimestamp"))
			 .setMaxResults(1)
			 .uniqueResult();
		}catch(HibernateException e) {
			throw new StoreAccessException(e);
		}
		return latestCountState;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<TargetConnectorCountState> getTargetConnectorCountState(Date after) {
		List<TargetConnectorCountState> countStates = null;
			try {
				// Keeps only snapshots strictly later than the given date, oldest first; a
				// snapshot stamped exactly at the date is excluded.
				countStates = m_storeSession.createCriteria(TargetConnectorCountState.class)
						.addOrder(Order.asc("countTimestamp"))
						.add(Restrictions.gt("countTimestamp", after)).list();
			}catch(HibernateException e) {
				throw new StoreAccessException(e);
			}
		return countStates;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void deleteOldTargetConnectorCountStates(Date before) {
		try {
			// Deletes entity by entity rather than with a bulk statement, and the strict less-than
			// keeps a snapshot stamped exactly at the cutoff; the deletions reach the database at
			// flush or commit.
			List<TargetConnectorCountState> countStates = m_storeSession.createCriteria(TargetConnectorCountState.class)
					.addOrder(Order.asc("countTimestamp"))
					.add(Restrictions.lt("countTimestamp", before)).list();
			if(countStates != null) {
			
				for(TargetConnectorCountState state : countStates) {
					m_storeSession.delete(state);
				}
			}
		}catch(HibernateException e) {
			throw new StoreAccessException(e);
		}
	}
}
