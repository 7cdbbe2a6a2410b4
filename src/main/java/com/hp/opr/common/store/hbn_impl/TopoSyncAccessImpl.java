/*
 * Resolves a topology service id to a configuration item reference and repoints stored mappings
 * when a CI id changes. It works on OMtoCMDBMappingData entities loaded through a shared
 * StoreSessionImpl.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.toposync.OMtoCMDBMappingData;
import com.hp.opr.common.store.TopoSyncAccess;

import java.util.List;

public class TopoSyncAccessImpl implements TopoSyncAccess
{

    private final StoreSessionImpl m_storeSession;

    public TopoSyncAccessImpl(StoreSessionImpl storeSession)
    {
        m_storeSession = storeSession;
    }

    public ConfigurationItemReference getCiFromTopologySyncIndex(String serviceID)
    {
        OMtoCMDBMappingData mappingData;
        ConfigurationItemReference ci = null;

        // The service id is used as the entity's primary key; a missing row gives null instead of
        // an exception, and the method then returns null.
        mappingData = (OMtoCMDBMappingData) m_storeSession.get(OMtoCMDBMappingData.class, serviceID);
        if (mappingData != null)
            ci = new ConfigurationItemReference(mappingData.getUCMDBId(), mappingData.getUCMDBType());

        return ci;

    }

    public void updateTopologySyncIndex(String oldId, String newId, String newType)
    {
        // Every mapping whose ucmdbId equals oldId gets newId and newType; when none match, the
        // loop does nothing and nothing changes.
        List<OMtoCMDBMappingData> mappingDataList = (List<OMtoCMDBMappingData>) m_storeSession.getNamedQuery("getTopoSyncMappingByCiId")
                .setString("ucmdbId", oldId).list();
        for (OMtoCMDBMappingData mapping : mappingDataList)
        {
            mapping.setUCMDBId(newId);
            mapping.setUCMDBType(newType);
            m_storeSession.update(mapping);
        }


    }

}
