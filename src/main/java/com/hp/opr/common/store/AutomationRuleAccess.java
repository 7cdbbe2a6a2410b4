/*
 * Saves, deletes and finds automation rules, either one rule by UUID or all rules for a given
 * AutomationPurpose.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.automation.AutomationPurpose;
import com.hp.opr.common.model.automation.AutomationRule;

import java.util.List;
import java.util.UUID;

/**
 * Defines DB operations for automation rule entity.
 */
public interface AutomationRuleAccess {
    
    /**
     * One call covers both inserting and updating a rule.
     */
    void saveOrUpdate(AutomationRule rule);
    
    void deleteRule(AutomationRule rule);
    
    AutomationRule getRule(UUID id);
    
    List<AutomationRule> getRules(AutomationPurpose purpose);
}
