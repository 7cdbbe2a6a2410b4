package com.hp.opr.common.model.filters;

import java.util.UUID;

/**
 * Provides convenient access to filters by their UUID.
 */
public interface FilterCache
{
    /**
     * @param filterId unique filter ID
     * @return instance of the filter
     */
    Filter getFilter( UUID filterId );
}
