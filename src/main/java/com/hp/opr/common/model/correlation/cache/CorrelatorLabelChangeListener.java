package com.hp.opr.common.model.correlation.cache;

import java.util.Set;
import java.util.UUID;

/**
 * Each call carries every affected id from one store batch, and the set is never empty.
 */
public interface CorrelatorLabelChangeListener {

    /**
     * @param ruleIds - all rules that were deleted
     */
    void correlatorsDeleted(Set<UUID> ruleIds);

    /**
     * @param ruleIds - all rules whose label has changed
     */
    void correlatorsLabelChanged(Set<UUID> ruleIds);

    /**
     * @param ruleIds - all rules that were inserted
     */
    void correlatorsInserted(Set<UUID> ruleIds);
}
