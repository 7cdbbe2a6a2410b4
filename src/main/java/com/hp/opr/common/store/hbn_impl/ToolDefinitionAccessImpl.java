/*
 * Reads all tool definitions with a named query and writes sets of them through a shared
 * StoreSessionImpl, calling save or saveOrUpdate for each entry.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.tools.ToolDefinition;
import com.hp.opr.common.store.ToolDefinitionAccess;

import java.util.List;
import java.util.Set;

public class ToolDefinitionAccessImpl implements ToolDefinitionAccess {

	private final StoreSessionImpl m_storeSession;

	public ToolDefinitionAccessImpl(StoreSessionImpl storeSession) {
		m_storeSession = storeSession;
	}

	@Override
	public List<ToolDefinition> getAllToolDefinitions() {
		return m_storeSession.getNamedQuery("all-tool-definitions")
			.list();
	}

	@Override
	public void save(Set<ToolDefinition> toolDefinitionSet) {
		for (ToolDefinition toolDefinition : toolDefinitionSet) {
			m_storeSession.save(toolDefinition);
		}
	}

	@Override
	public void saveOrUpdate(Set<ToolDefinition> toolDefinitionSet) {
		// saveOrUpdate lets Hibernate choose insert or update for each entry, so the set may mix
		// new and existing definitions.
		for (ToolDefinition toolDefinition : toolDefinitionSet) {
			m_storeSession.saveOrUpdate(toolDefinition);
		}
	}
}
