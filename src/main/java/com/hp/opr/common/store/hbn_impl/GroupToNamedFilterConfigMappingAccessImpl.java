/*
 * Stores group-to-named-filter-configuration mappings and lists those returned by the
 * available-mappings named query, both through the shared store session and without committing.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.GroupToNamedFilterConfigMapping;
import com.hp.opr.common.store.GroupToNamedFilterConfigMappingAccess;

import java.util.List;

public class GroupToNamedFilterConfigMappingAccessImpl implements GroupToNamedFilterConfigMappingAccess{

    private final StoreSessionImpl m_storeSession;

    public GroupToNamedFilterConfigMappingAccessImpl(StoreSessionImpl storeSession) {
        m_storeSession = storeSession;
    }

    @Override
    public void saveMapping(final GroupToNamedFilterConfigMapping p_mapping) {
        // Delegates to the session's save for a new mapping; the row persists only after the
        // session owner commits.
        m_storeSession.save(p_mapping);
    }

    @SuppressWarnings("unchecked")
	@Override
    public List<GroupToNamedFilterConfigMapping> getAvailableMappings(){
        return m_storeSession.getNamedQuery("available-mappings").list();
    }
}
