package com.hp.opr.common.model.dashboard.config;

/**
 * Defines the base interface for all dashboard configurations.
 */
public interface DashboardConfig
{
  /**
   * Returns the id of this configurable instance.
   *
   * @return the id, never returns <code>null</code>.
   */
  String getId();

  /**
   * Applies the given configurable on this instance.
   *
   * @param configurable the config to apply.
   */
  void configure(Configurable configurable);
}
