/*
 * Declares storage of mapping rules: add-or-update, deleting a collection, fetching by id or all,
 * plus add-or-update of filter configurations and a Hibernate Criteria for other queries.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.MappingRule;
import com.hp.opr.common.model.filters.cfg.FilterConfigDto;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.hibernate.Criteria;

/**
 * Storage of mapping rules and their filter configurations.
 */
public interface MappingRuleAccess {
    void addOrUpdateNamedFilterConfiguration(FilterConfigDto nfc);

    void addOrUpdateMappingRule(MappingRule mr);

    List<MappingRule> getAvailableMappingRules();

    void deleteMappingRules(Collection<MappingRule> rules);

    MappingRule getMappingRule(UUID id);

    Criteria createCriteria();
}
