/*
 * Declares listing every filter configuration and persisting a set of them, either by save or by
 * save-or-update.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.filters.cfg.FilterConfigDto;

import java.util.List;
import java.util.Set;

public interface FilterConfigAccess {
    List<FilterConfigDto> getAllFilterConfigs();

    void save(Set<FilterConfigDto> filters);

    void saveOrUpdate(Set<FilterConfigDto> filters);
}
