package com.hp.opr.common.store;

import com.hp.opr.common.model.GroupToNamedFilterConfigMapping;

import java.util.List;

/**
 * Storage of the mappings from user groups to filter configurations.
 */
public interface GroupToNamedFilterConfigMappingAccess {
    void saveMapping(GroupToNamedFilterConfigMapping mapping);

    List<GroupToNamedFilterConfigMapping> getAvailableMappings();
}
