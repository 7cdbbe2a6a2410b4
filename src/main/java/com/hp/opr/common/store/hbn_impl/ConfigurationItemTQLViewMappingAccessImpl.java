/*
 * Maps CI types to named views, each mapping carrying an optional category pattern and a priority.
 * getTqlMappingsForTypes loads the mappings for a set of types, ordered by descending priority.
 * The two resolvers walk that list twice to build results deduplicated by view name. The first
 * pass keeps mappings whose regex matches the whole category, and the second keeps mappings
 * without a pattern. Failures are wrapped in StoreAccessException after the shared session is
 * rolled back and closed, or only closed.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.ConfigurationItemTQLViewMapping;
import com.hp.opr.common.store.ConfigurationItemTQLViewMappingAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ConfigurationItemTQLViewMappingAccessImpl implements ConfigurationItemTQLViewMappingAccess {

  private final StoreSessionImpl m_storeSession;
  private static final Logger s_log = Logger.get(ConfigurationItemTQLViewMappingAccessImpl.class);


  public ConfigurationItemTQLViewMappingAccessImpl(StoreSessionImpl storeSession) {
    m_storeSession = storeSession;
  }

  private void ensureSessionIsOpen() {
    if (!m_storeSession.isOpen()) {
      // Throws an unchecked IllegalStateException when the shared session is no longer open.
      throw new IllegalStateException("Session to event store id closed!");
    }
  }

  /* (non-Javadoc)
   * @see com.hp.opr.common.store.ConfigurationItemTQLViewMappingAccess#getCiTypes(java.lang.String)
   */
  @Override
  public List<String> getCiTypes(String viewName) {
    ensureSessionIsOpen();
    // One entry is added per returned mapping, in query order, so duplicates are kept. No match
    // yields an empty list.
    List<String> ciTypes = new ArrayList<String>();
    Query query = null;
    try {
      query = m_storeSession.getNamedQuery("all-ciTypes-for-viewName");
      query.setParameter("viewName", viewName);
    } catch (HibernateException e) {
      s_log.warn(e, "Caught an exception! Cannot retrieve ciTypes from database.");
      m_storeSession.rollbackAndClose();
      throw new StoreAccessException("Caught an exception when retrieving ciTypes.", e);
    }
    List<ConfigurationItemTQLViewMapping> mappings = query.list();
    for (ConfigurationItemTQLViewMapping mapping : mappings) {
      ciTypes.add(mapping.getCiType());
    }
    return ciTypes;
  }

  /* (non-Javadoc)
   * @see com.hp.opr.common.store.ConfigurationItemTQLViewMappingAccess#addOrUpdateConfigurationItemTQLViewMapping(com.hp.opr.common.model.ConfigurationItemTQLViewMapping)
   */
  @Override
  public void addOrUpdateConfigurationItemTQLViewMapping(ConfigurationItemTQLViewMapping ciTQLViewMapping){
    ensureSessionIsOpen();
    try {
      // merge inserts or updates by identifier and copies the state onto a session-managed
      // instance. The passed object itself does not become managed by the session.
      m_storeSession.merge(ciTQLViewMapping);
    } catch(HibernateException e){
      s_log.warn(e, "Caught an exception! Cannot save configurationItemTQLViewMapping in database. ");
      m_storeSession.rollbackAndClose();
      throw new StoreAccessException("Caught an exception when saving a configurationItemTQLViewMapping",e);
    }
  }


  @SuppressWarnings("unchecked")
  @Override
  public List<ConfigurationItemTQLViewMapping> getAllConfigurationItemTqlViewMappings() {
    // Runs without a session check or a catch, so Hibernate exceptions reach the caller unwrapped.
    return m_storeSession.getNamedQuery("all-ci-tql-view-mappings").list();
  }


  @SuppressWarnings("unchecked")
  @Override
  public List<ConfigurationItemTQLViewMapping> getTqlMappingsForTypes(final Collection<String> ciTypes) {
    ensureSessionIsOpen();
    try {
      // The descending priority order decides which mapping wins a view name in the resolvers
      // below.
      Criteria mappingsForTypes = m_storeSession.createCriteria(ConfigurationItemTQLViewMapping.class)
                                                .add(Restrictions.in("ciType", ciTypes))
                                                .addOrder(Order.desc("priority"));
      List<ConfigurationItemTQLViewMapping> mappings = mappingsForTypes.list();

      return mappings;

    } catch (HibernateException e) {
      s_log.warn(e, "Caught an exception! Cannot retrieve View Mappings from database for CI Types: " + ciTypes);
      // On failure the session is closed if still open, with no rollback call here.
      if (m_storeSession.isOpen()) {
        m_storeSession.close();
      }
      throw new StoreAccessException("Caught an exception while retrieving View Mappings", e);
    }
  }



  @Override
  public List<String> getAllTqlViewsForCiTypes(final Collection<String> ciTypes, String category) {
    ensureSessionIsOpen();
    List<String> views = new ArrayList<String>();

    List<ConfigurationItemTQLViewMapping> mappings = getTqlMappingsForTypes(ciTypes);

    // The pattern pass runs only with a non-null category. matches must cover the whole category,
    // so "Net.*" matches "Network" but "Net" does not.
    if (null != category) {
      for (ConfigurationItemTQLViewMapping mapping : mappings) {
        // view has a matching pattern
        if ((mapping.getPattern() != null) &&
            (mapping.getPattern().length() > 0) &&
            category.matches(mapping.getPattern()) &&
            !views.contains(mapping.getViewName())) {
            views.add(mapping.getViewName());
        }
      }
    }

    // Mappings with a pattern that did not match are never added. Example in priority order: V1
    // with "DB.*", V2 with no pattern, V1 with no pattern. Category "DB2" gives [V1, V2], and a
    // null category gives [V2, V1].
    for (ConfigurationItemTQLViewMapping mapping : mappings) {
      // CI Type specific view without pattern
      if ( ( (null == mapping.getPattern()) || ("".equals(mapping.getPattern())) ) &&
            !views.contains(mapping.getViewName()))
        {
          views.add(mapping.getViewName());
        }
    }

    return views;
  }
  
  @Override
  public List<ConfigurationItemTQLViewMapping> getAllTqlViewMappingsForCiTypes(final Collection<String> ciTypes, String category) {
    ensureSessionIsOpen();
    // views only tracks names already taken. The result holds the first mapping found for each
    // view name, under the same two passes and order as getAllTqlViewsForCiTypes.
    List<String> views = new ArrayList<String>();
    List<ConfigurationItemTQLViewMapping> allMappings = new ArrayList<ConfigurationItemTQLViewMapping>();

    List<ConfigurationItemTQLViewMapping> mappings = getTqlMappingsForTypes(ciTypes);

    if (null != category) {
      for (ConfigurationItemTQLViewMapping mapping : mappings) {
        // view has a matching pattern
        if ((mapping.getPattern() != null) &&
            (mapping.getPattern().length() > 0) &&
            category.matches(mapping.getPattern()) &&
            !views.contains(mapping.getViewName())) {
            views.add(mapping.getViewName());
            // The mapping is recorded with its name, so later mappings for the same view are
            // skipped even if their type or pattern differs.
            allMappings.add(mapping);
        }
      }
    }

    for (ConfigurationItemTQLViewMapping mapping : mappings) {
      // CI Type specific view without pattern
      if ( ( (null == mapping.getPattern()) || ("".equals(mapping.getPattern())) ) &&
            !views.contains(mapping.getViewName()))
        {
          views.add(mapping.getViewName());
          // A pattern-less mapping is added only if no earlier mapping has already claimed its
          // view name.
          allMappings.add(mapping);
        }
    }

    return allMappings;
  }

}
