/*
 * Add and update are separate calls. Deletion takes a list of configurations, and reads go by one
 * UUID, by a list of UUIDs, or fetch all.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.dashboard.config.DashboardConfigDto;

import java.util.List;
import java.util.UUID;

/**
 * Store operations to add, update, delete and read dashboard configurations.
 */
public interface DashboardConfigAccess {

  void addDashboardConfig(DashboardConfigDto config);

  void updateDashboardConfig(DashboardConfigDto config);

  void deleteDashboardConfigs(List<DashboardConfigDto> list);

  DashboardConfigDto getDashboardConfig(UUID id);

  List<DashboardConfigDto> getDashboardConfigs(List<UUID> idList);

  List<DashboardConfigDto> getAllDashboardConfigs();

}
