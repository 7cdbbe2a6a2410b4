/*
 * Reads, adds or updates, and deletes correlation rules, listing either all available rules or
 * only enabled ones.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.correlation.CorrelationRule;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Criteria;

public interface CorrelationRuleAccess {

  List<CorrelationRule> getAvailableCorrelationRules();

  List<CorrelationRule> getEnabledCorrelationRules();

  void addOrUpdateCorrelationRule(CorrelationRule rule);

  void deleteCorrelationRule(CorrelationRule rule);

  CorrelationRule getCorrelationRule(Serializable id);
  
  /**
   * Returns a Hibernate Criteria so callers can build their own rule queries.
   */
  Criteria createCriteria(); 
}
