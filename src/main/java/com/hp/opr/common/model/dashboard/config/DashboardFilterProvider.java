package com.hp.opr.common.model.dashboard.config;

import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.access.FilterProvider;

import java.util.List;

/**
 * Defines on provider which provides filter bound to all dashboard views.
 */
public interface DashboardFilterProvider extends FilterProvider
{
  /**
   * Returns all filter available to all dashboard views.
   *
   * @return all available filters for all dashboard views. Never returns <code>null</code>.
   */
  List<Filter> getFilters();

  /**
   * {@inheritDoc}
   */
  List<Filter> getFilters(String name);
}
