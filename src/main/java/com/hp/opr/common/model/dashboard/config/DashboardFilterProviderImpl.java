/*
 * Turns the shared filter configurations of the active customer into Filter objects for dashboard
 * views. Each call reads the customer id from the user info provider again, then asks the config
 * provider for the shared configurations, either all of them or only those for a dashboard title.
 * Both paths go through asFilters, which builds each Filter with the variable resolver and type
 * manager of the base provider.
 */
package com.hp.opr.common.model.dashboard.config;

import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.FilterConfigProvider;
import com.hp.opr.common.model.filters.FilterUtil;
import com.hp.opr.common.model.filters.access.FilterProviderImpl;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.common.util.CollectionUtil;
import com.hp.opr.common.web.UserInfoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements a filter provider which provides all filter for all dashboard views.
 */
public class DashboardFilterProviderImpl extends FilterProviderImpl implements DashboardFilterProvider
{
  /**
   * @param configProvider the filter config provider.
   * @param userInfoProvider provides customerid.
   */
  public DashboardFilterProviderImpl(FilterConfigProvider configProvider, UserInfoProvider userInfoProvider)
  {
    super(configProvider, userInfoProvider);
  }

  @Override
  public List<Filter> getFilters()
  {
    int customerId = getUserInfoProvider().getActiveCustomerId();
    // This list goes straight to asFilters with no emptiness check, unlike the title-based lookup.
    List<FilterConfiguration> configs = getConfigProvider().getSharedFilterConfigs(customerId);
    return asFilters(configs);
  }

  @Override
  public List<Filter> getFilters(String dashboardTitle)
  {
    int customerId = getUserInfoProvider().getActiveCustomerId();
    List<FilterConfiguration> configs = getConfigProvider().getSharedFilterConfigs(dashboardTitle, customerId);
    // When no configurations match the title, a typed empty list from CollectionUtil is returned
    // instead of building filters.
    return CollectionUtil.isNotEmpty(configs) ? asFilters(configs) : CollectionUtil.<Filter>emptyListOf(Filter.class);
  }

  private List<Filter> asFilters(List<FilterConfiguration> filterConfigs)
  {
    // The list is sized to the config count, since each configuration yields exactly one filter,
    // in the same order.
    List<Filter> filters = new ArrayList<Filter>(filterConfigs.size());
    for (FilterConfiguration configuration : filterConfigs)
    {
      Filter filter = FilterUtil.definedBy(configuration, getVariableResolver(), getTypeManager());
      filters.add(filter);
    }
    return filters;
  }
}
