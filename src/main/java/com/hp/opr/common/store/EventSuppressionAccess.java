/*
 * Declares reads of suppression rules (all of them, capped by a limit, only the enabled ones, or
 * one by UUID), save, update and delete of a single rule, and a traceDB string.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.eventsuppression.EventSuppressionRule;

import java.util.List;
import java.util.UUID;

public interface EventSuppressionAccess {

    List<EventSuppressionRule> getAllRules();

    List<EventSuppressionRule> getAllRules(int limit);

    List<EventSuppressionRule> getAllEnabledRules();

    EventSuppressionRule getRule(UUID ruleId);

    void save(EventSuppressionRule rule);

    void update(EventSuppressionRule rule);

    void delete(EventSuppressionRule rule);

    String traceDB();

}
