package com.hp.opr.common.store;

import com.hp.opr.common.model.ConfigurationItemReference;

/**
 * This interface provides methods for the topology sync functionality. It maintains the topology sync indexes.
 */
public interface TopoSyncAccess {

    /**
     * Update the TOPO_SYNC_INDEX to configuration item relationship.
     *
     * @param topologySyncIndex The TOPO_SYNC_INDEX
     * @param configurationItemId The configuration Item ID
     * @param connectorInstanceId The ID of the connector instance
     */
    void updateTopologySyncIndex(final String topologySyncIndex, final String configurationItemId, final String connectorInstanceId);

    /**
     * Get the Configuration Item reference for the given TOPO_SYNC_INDEX
     *
     * @param topologySyncIndex The TOPO_SYNC_INDEX
     * @return The ConfigurationItem or null if no such entry exists.
     */
    ConfigurationItemReference getCiFromTopologySyncIndex(final String topologySyncIndex);
}
