package com.hp.opr.common.store;

import com.hp.opr.common.model.filters.cfg.FilterConfigDto;

import java.util.List;
import java.util.UUID;

import org.hibernate.Criteria;

/**
 * Storage of single filter configurations by id.
 */
public interface NewFilterConfigAccess {
    void addFilterConfig(FilterConfigDto config);

    void updateFilterConfig(FilterConfigDto config);

    /**
     * Configurations that are no longer stored are skipped.
     */
    void deleteFilterConfigs(List<FilterConfigDto> configs);

    /**
     * Returns null when no configuration has this id.
     */
    FilterConfigDto getFilterConfig(UUID id);

    /**
     * One entry per id, in the order of the ids; null for an id that is not stored.
     */
    List<FilterConfigDto> getFilterConfigs(List<UUID> ids);

    void evict(List<FilterConfigDto> filterConfigDtos);

    Criteria createCriteria();
}
