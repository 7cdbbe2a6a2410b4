package com.hp.opr.common.model.correlation.cache;

import java.util.UUID;

/**
 * Manage the labels of the correlators.
 */
public interface CorrelatorLabelCache {
    /**
     * Listeners receive batches of ids for correlators that were inserted, deleted or relabelled
     * in the store.
     */
    void register(CorrelatorLabelChangeListener listener);

    /**
     * Deregisters the listener
     * @param listener : listener
     */
    void deregister(CorrelatorLabelChangeListener listener);

    /**
     * get label for correlation rule id.
     * @param correlatorId correlator id
     * @return label (or "" if no label was found)
     */
    String getLabel(UUID correlatorId);
}
