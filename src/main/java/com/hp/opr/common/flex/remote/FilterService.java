/*
 * Declares the remote operations on Blaze filter configurations: adding, updating, force-updating
 * and deleting them, and looking them up either singly by UUID or as a list for a customer id
 * string.
 */
package com.hp.opr.common.flex.remote;

import com.hp.opr.common.model.filters.blaze.BlazeFilterConfiguration;

import java.util.List;
import java.util.UUID;

public interface FilterService
{	
    BlazeFilterConfiguration addFilterConfig(BlazeFilterConfiguration filterConfig);
    
    BlazeFilterConfiguration updateFilterConfig(BlazeFilterConfiguration filterConfig);

    BlazeFilterConfiguration forceFilterConfigUpdate(BlazeFilterConfiguration filterConfig);

    void deleteFilterConfigs(List<BlazeFilterConfiguration> filterConfigs);

    BlazeFilterConfiguration getFilterConfig(UUID filterConfigId);

    List<BlazeFilterConfiguration> getFilterConfigs(String customerId);
}
