package com.hp.opr.common.model.filters.access;

import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.cfg.FilterConfigReference;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;

import java.util.UUID;

/**
 * Provides access to filters
 */
public interface FilterProvider
{


    Filter getFilter(UUID id);

    Filter getFilter(FilterConfigReference ref);

    Filter getFilter(FilterConfiguration filterConfig);

    /**
     * Returns the stored configuration as is, without building a Filter from it.
     */
    FilterConfiguration getFilterConfiguration(UUID id);

    FilterConfiguration getFilterConfiguration(FilterConfigReference filterConfigReference);

    /**
     * allow one to react to filters modifications
     *
     * @param listener - the listener to be notified of filter updates
     * @return a listener id which may be used to unregister it at a later time
     * @see #unregister(java.util.UUID)
     */
    UUID register(FilterUpdateListener listener);

    /**
     * @param listenerId - the id which was returned when FilterUpdateListener was registered
     * @see #register(FilterUpdateListener)
     */
    void unregister(UUID listenerId);


}
