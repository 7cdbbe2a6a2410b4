/*
 * Reads and writes dashboard view configurations by UUID. It also lets callers subscribe to change
 * notifications with register, which returns an id that is later passed to unregister.
 */
package com.hp.opr.common.model.dashboard.access;

import com.hp.opr.common.model.dashboard.config.DashboardViewConfig;

import java.util.List;
import java.util.UUID;

public interface DashboardProvider
{
    public DashboardViewConfig getDashboardConfig(UUID id);

    List<DashboardViewConfig> getAllDashboardConfigs();

    void addDashboardConfig(DashboardViewConfig viewConfig);

    void addOrUpdateDashboardConfig(DashboardViewConfig viewConfig);

    void updateDashboardConfig(DashboardViewConfig viewConfig);

    String deleteDashboardConfig(UUID id);

    UUID register(DashboardConfigUpdateListener listener);

    void unregister(UUID listenerId);
}
