/*
 * Declares reads of all stream-correlation rules or one by UUID, save, update and delete of a
 * rule, and a traceDB string.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.streamcorrelation.config.SbecRule;

import java.util.List;
import java.util.UUID;

public interface EventStreamCorrelationRuleAccess {

    List<SbecRule> getAllRules();

    SbecRule getRule(UUID ruleId);

    void save(SbecRule rule);

    void update(SbecRule rule);

    void delete(SbecRule rule);

    String traceDB();

}
