package com.hp.opr.common.store;

import com.hp.opr.common.model.csa.IpRange;

import java.util.Set;
import java.util.UUID;

/**
 * Storage of the IP ranges of the certificate auto-grant configuration.
 */
public interface IpRangeAccess {
    Set<IpRange> getAllRanges();

    /**
     * Returns null when no range has this id.
     */
    IpRange getRangeById(UUID rangeId);

    void commit();
}
