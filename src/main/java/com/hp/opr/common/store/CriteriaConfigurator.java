/*
 * Callback that applies its settings to a given Hibernate Criteria.
 */
package com.hp.opr.common.store;

import org.hibernate.Criteria;

public interface CriteriaConfigurator {

    void configure(Criteria criteria);

}
