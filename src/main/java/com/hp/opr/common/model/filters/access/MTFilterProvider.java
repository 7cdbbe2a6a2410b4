/*
 * Multi-tenant lookup of filters and configurations, where the caller passes the client or
 * customer id explicitly instead of taking it from the active user.
 */
package com.hp.opr.common.model.filters.access;

import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.cfg.FilterConfigReference;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;

import java.util.UUID;

/**
 * Provides access to filters, multi tenant
 */
public interface MTFilterProvider
{
    Filter getFilter(UUID id, int clientId);

    Filter getFilter(FilterConfigReference ref, int clientId);

    /**
     * Needs no client id because the configuration is supplied directly.
     */
    Filter getFilter(FilterConfiguration filterConfiguration);

    FilterConfiguration getFilterConfiguration(UUID id, int clientId);

    FilterConfiguration getFilterConfiguration(FilterConfigReference filterConfigReference, int customerId);
}
