/*
 * Persists and reads filter configuration records through one shared store session: it adds,
 * updates and deletes them, fetches them singly or by a list of ids, detaches them from the
 * session and builds criteria queries over them. Each method hands its work straight to that
 * session, so transaction and flush timing are left to whoever owns the session.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.filters.cfg.FilterConfigDto;
import com.hp.opr.common.store.NewFilterConfigAccess;
import com.hp.opr.common.util.Assertions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.hibernate.Criteria;

public class NewFilterConfigAccessImpl implements NewFilterConfigAccess {

	private final StoreSessionImpl m_storeSession;

	public NewFilterConfigAccessImpl(StoreSessionImpl storeSessionImpl) {
		// Fails at construction on a null session rather than at first use.
		m_storeSession = Assertions.notNull(storeSessionImpl, "storeSessionImpl cannot be null");
	}

	@Override
	public void addFilterConfig(FilterConfigDto config) {
		m_storeSession.save(config);
	}

	@Override
	public void updateFilterConfig(FilterConfigDto config) {
		m_storeSession.update(config);
	}

	@Override
	public void deleteFilterConfigs(List<FilterConfigDto> configs) {
		for (FilterConfigDto config : configs) {
			// Each entry is reloaded by its id, so the instance deleted is the one the session
			// manages; an id for which get returns null is skipped.
			FilterConfigDto configFromDb = (FilterConfigDto) m_storeSession.get(FilterConfigDto.class, config.getId());
			if (configFromDb != null) {
				m_storeSession.delete(configFromDb);
			}
		}
	}

	@Override
	public FilterConfigDto getFilterConfig(UUID id) {
		return (FilterConfigDto) m_storeSession.get(FilterConfigDto.class, id);
	}

	@Override
	public List<FilterConfigDto> getFilterConfigs(List<UUID> ids) {
	    
		// The result has one entry per input id, in input order, duplicates included.
		List<FilterConfigDto> filterConfigDtos = new ArrayList<>(ids.size());
		for (UUID id: ids) {
			filterConfigDtos.add((FilterConfigDto) m_storeSession.get(FilterConfigDto.class, id));
		}
		return filterConfigDtos;
	}

	@Override
	public void evict(List<FilterConfigDto> filterConfigDtos) {

		for (FilterConfigDto filterConfigDto: filterConfigDtos) {
			m_storeSession.evict(filterConfigDto);
		}
	}

	@Override
	public Criteria createCriteria() {
		return m_storeSession.createCriteria(FilterConfigDto.class);
	}
}
