/*
 * Read-side contract for filter configurations, with lookups by ID, owner, purpose, shared flag or
 * name, most of them with or without an explicit customer ID, plus registration of listeners that
 * receive change notifications.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.filters.access.FilterConfigUpdateListener;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.common.model.filters.cfg.Purpose;

import java.util.List;
import java.util.UUID;

public abstract interface FilterConfigProvider
{
  public abstract boolean filterConfigExists(UUID id);

  /**
   * Overloads that take a customer ID query that customer's store, while the shorter ones leave
   * the customer choice to the implementation.
   */
  public abstract boolean filterConfigExists(UUID id, int customerId);

  public abstract FilterConfiguration getFilterConfig(UUID id);

  public abstract FilterConfiguration getFilterConfig(UUID id, int customerId);

  public abstract List<FilterConfiguration> getFilterConfigs(long ownersId);

  public abstract List<FilterConfiguration> getFilterConfigs(long ownersId, int customerId);

  public abstract List<FilterConfiguration> getFilterConfigs(Purpose purpose, int customerId);

  public abstract List<FilterConfiguration> getFilterConfigs(long ownersId, Purpose purpose, int customerId);

  public abstract List<FilterConfiguration> getSharedFilterConfigs(int customerId);

  public abstract List<FilterConfiguration> getSharedFilterConfigs(Purpose purpose);

  public abstract List<FilterConfiguration> getSharedFilterConfigs(Purpose purpose, int customerId);

  public abstract List<FilterConfiguration> getSharedFilterConfigs(String name, int customerId);

  /**
   * Returns the key that must later be passed to unregister to stop notifications.
   */
  public abstract UUID register(FilterConfigUpdateListener listener);

  public abstract void unregister(UUID listenerId);
}
