/*
 * Reads and writes filter configuration DTOs through the shared store session; nothing here
 * commits, so changes persist only when the session's owner commits.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.filters.cfg.FilterConfigDto;
import com.hp.opr.common.store.FilterConfigAccess;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;

public class FilterConfigAccessImpl implements FilterConfigAccess {
	
	private final StoreSessionImpl m_storeSession;
	
	public FilterConfigAccessImpl(StoreSessionImpl storeSession) {
    	m_storeSession = storeSession;
    }
	
	@SuppressWarnings("unchecked")
	@Override
	public List<FilterConfigDto> getAllFilterConfigs() {
		// HQL on the entity name returns every persisted FilterConfigDto, with no filtering or
		// ordering.
		String queryString = "from FilterConfigDto";
		Query query = m_storeSession.createQuery(queryString);
		return query.list();
	}
	@Override
	public void save(Set<FilterConfigDto> filterConfigSet) {
		// Calls the session's save for each element, whereas saveOrUpdate below lets Hibernate
		// pick insert or update per element; an empty set does nothing.
		Iterator<FilterConfigDto> iter = filterConfigSet.iterator();
		while(iter.hasNext()) {
			m_storeSession.save(iter.next());
		}
	}
	@Override
	public void saveOrUpdate(Set<FilterConfigDto> filterConfigSet) {
		Iterator<FilterConfigDto> iter = filterConfigSet.iterator();
		while(iter.hasNext()) {
			m_storeSession.saveOrUpdate(iter.next());
		}
	}
	
}
