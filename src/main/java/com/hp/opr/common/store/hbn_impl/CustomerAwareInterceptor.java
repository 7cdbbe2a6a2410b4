/*
 * Hibernate interceptor that ties the session it serves to one customer id. Each SQL statement is
 * rewritten for that customer before it is prepared. Entities that the superclass cannot
 * instantiate are created by a helper that is given the customer id. Saved entities that are
 * customer-scoped get the id stamped on them.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.util.PersistentCustomerObjectCreator;
import com.hp.opr.hibernate.hbm2ddl.DbCreationTool;

import java.io.Serializable;

import org.hibernate.EntityMode;
import org.hibernate.SessionFactory;
import org.hibernate.type.Type;

public class CustomerAwareInterceptor extends OprEmptyInterceptor {

  private static final long serialVersionUID = -1715048826159297179L;
  /**
   * Fixed at construction, so a single interceptor instance serves exactly one customer.
   */
  private final int m_customerId;
  private final PersistentCustomerObjectCreator m_refHelper;

  public CustomerAwareInterceptor(int customerId, SessionFactory sf) {
    super();
    m_customerId = customerId;
    m_refHelper = new PersistentCustomerObjectCreator(CustomerAwareInterceptor.class.getClassLoader(),sf);
  }

  @Override
  public String onPrepareStatement(String sql) {
    String prepSql = super.onPrepareStatement(sql);

    // The tenant rewrite runs after the superclass's own preparation, so it works on SQL that has
    // already been processed.
    prepSql = DbCreationTool.prepareMultiTenantSqlStatement(prepSql, m_customerId);

    return prepSql;
  }

  @Override
  public Object instantiate(String entityName, EntityMode entityMode, Serializable id) {
    Object instance = super.instantiate(entityName, entityMode, id);
    // The helper is used only when the superclass returns null, so the superclass's own
    // instantiation takes precedence.
    if (instance == null) {
      instance = m_refHelper.createInstance(entityName, m_customerId, id, entityMode);
    }
    return instance;
  }

  @Override
  public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames,
      Type[] types) {

    boolean returnValue = super.onSave(entity, id, state, propertyNames, types);

    // Only PersistentCustomerObject entities receive the customer id; other entities pass through,
    // and the superclass's return value is kept unchanged.
    if (entity instanceof PersistentCustomerObject) {
      ((PersistentCustomerObject) entity).setCustomerId(m_customerId);
    }
    return returnValue;
  }
}
