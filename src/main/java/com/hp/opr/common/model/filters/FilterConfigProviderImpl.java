/*
 * Reads filter configurations from the per-customer store and relays store change events to
 * registered listeners. Each read opens a session through the session builder for the given
 * customer (overloads without a customer ID use Configuration.SAAS_DEFAULT_CUSTOMER_ID), converts
 * the stored DTOs into FilterConfiguration objects, and closes the session in a finally block.
 * List queries share FilterConfigQuery, a template whose anonymous subclasses supply Hibernate
 * criteria restrictions and a log line. Notifications need setHibernateChangeListener before init,
 * which wraps this object in customer-scoped insert, update and delete listeners and registers
 * them; destroy removes them. For FilterConfigDto entities, store events are converted and passed
 * to every registered listener, and exceptions thrown by a listener are logged, not rethrown.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.filters.access.FilterConfigUpdateListener;
import com.hp.opr.common.model.filters.cfg.FilterConfigDto;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.common.model.filters.cfg.Purpose;
import com.hp.opr.common.store.NewFilterConfigAccess;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.store.event.CustomerStoreDeleteListener;
import com.hp.opr.common.store.event.CustomerStoreInsertListener;
import com.hp.opr.common.store.event.CustomerStoreUpdateListener;
import com.hp.opr.common.store.event.HibernateChangeListener;
import com.hp.opr.common.store.event.StoreDeleteEvent;
import com.hp.opr.common.store.event.StoreDeleteListener;
import com.hp.opr.common.store.event.StoreInsertEvent;
import com.hp.opr.common.store.event.StoreInsertListener;
import com.hp.opr.common.store.event.StoreUpdateEvent;
import com.hp.opr.common.store.event.StoreUpdateListener;
import com.hp.opr.common.util.Assertions;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class FilterConfigProviderImpl
  implements FilterConfigProvider, StoreUpdateListener, StoreInsertListener, StoreDeleteListener
{
  private static final Logger s_logger = Logger.get(FilterConfigProviderImpl.class);

  private final StoreSessionBuilder m_sessionBuilder;
  private HibernateChangeListener m_hibernateListener;
  /**
   * The three wrappers are created in init and kept so that destroy can remove exactly the
   * instances that were added.
   */
  private CustomerStoreUpdateListener m_updateWrapper;
  private CustomerStoreInsertListener m_insertWrapper;
  private CustomerStoreDeleteListener m_deleteWrapper;
  /**
   * Keyed by the random UUID handed out by register, so the same listener can be present under
   * several keys.
   */
  private final Map<UUID, FilterConfigUpdateListener> m_listeners;

  public FilterConfigProviderImpl(StoreSessionBuilder sessionBuilder)
  {
    this.m_sessionBuilder = Assertions.notNull(sessionBuilder);
    this.m_listeners = new HashMap<>();
  }

  /**
   * Requires setHibernateChangeListener to have been called first, otherwise the assertion fails.
   * Each wrapper binds this object to the default customer ID before it is added to the change
   * listener.
   */
  public final void init()
  {
    Assertions.notNull(this.m_hibernateListener, "HibernateChangeListener cannot be null!");
    this.m_updateWrapper = new CustomerStoreUpdateListener(this, Configuration.SAAS_DEFAULT_CUSTOMER_ID);
    this.m_insertWrapper = new CustomerStoreInsertListener(this, Configuration.SAAS_DEFAULT_CUSTOMER_ID);
    this.m_deleteWrapper = new CustomerStoreDeleteListener(this, Configuration.SAAS_DEFAULT_CUSTOMER_ID);
    this.m_hibernateListener.addUpdateListener(this.m_updateWrapper);
    this.m_hibernateListener.addInsertListener(this.m_insertWrapper);
    this.m_hibernateListener.addDeleteListener(this.m_deleteWrapper);
  }

  /**
   * Removes the wrappers registered by init from the change listener.
   */
  public final void destroy()
  {
    this.m_hibernateListener.removeUpdateListener(this.m_updateWrapper);
    this.m_hibernateListener.removeInsertListener(this.m_insertWrapper);
    this.m_hibernateListener.removeDeleteListener(this.m_deleteWrapper);
  }

  public void setHibernateChangeListener(HibernateChangeListener hibernateListener)
  {
    this.m_hibernateListener = Assertions.notNull(hibernateListener);
  }

  public HibernateChangeListener getHibernateListener()
  {
    return this.m_hibernateListener;
  }

  public boolean filterConfigExists(UUID id)
  {
    s_logger.debug(new Object[] { "FilterConfig exists (id: ", id, ")" });
    return filterConfigExists(id, Configuration.SAAS_DEFAULT_CUSTOMER_ID);
  }

  /**
   * Existence is decided by loading the whole configuration and testing for null, so it costs the
   * same store read as getFilterConfig.
   */
  public boolean filterConfigExists(UUID id, int customerId)
  {
    return getFilterConfig(id, customerId) != null;
  }

  public FilterConfiguration getFilterConfig(UUID id)
  {
    return getFilterConfig(id, Configuration.SAAS_DEFAULT_CUSTOMER_ID);
  }

  public FilterConfiguration getFilterConfig(UUID id, int customerId)
  {
    s_logger.debug(new Object[] { "get filter configuration with id: ", id });
    StoreSession session = null;
    FilterConfigDto dto = null;
    try {
      session = this.m_sessionBuilder.createCustomerSession(customerId);
      NewFilterConfigAccess configAccess = session.getNewFilterConfigAccess();
      dto = configAccess.getFilterConfig(id);

      session.commit();
    } finally {
      if ((session != null) && (session.isOpen())) {
        session.close();
      }
    }
    // The DTO is converted after the session is closed, and a missing ID yields null, not an
    // exception.
    return dto != null ? new FilterConfiguration(dto) : null;
  }

  public List<FilterConfiguration> getFilterConfigs(long ownersId)
  {
    return getFilterConfigs(ownersId, Configuration.SAAS_DEFAULT_CUSTOMER_ID);
  }

  /**
   * The strings given to Restrictions.eq name mapped properties of the stored DTO, so renaming
   * those properties requires changing these queries too.
   */
  public List<FilterConfiguration> getFilterConfigs(final long ownersId, final int customerId)
  {
    return new FilterConfigQuery(customerId) {
      protected void log() {
        debug(new Object[] { "getting all filter configurations for customer: ", Integer.valueOf(customerId), ", owners id: ", Long.valueOf(ownersId) });
      }

      protected void addToCriteria(Criteria criteria)
      {
        criteria.add(Restrictions.eq("ownersId", Long.valueOf(ownersId)));
      }
    }
    .listFilterConfigs();
  }

  public List<FilterConfiguration> getFilterConfigs(final Purpose purpose, final int customerId)
  {
    return new FilterConfigQuery(customerId) {
      protected void log() {
        debug(new Object[] { "getting all filter configurations for customer: ", Integer.valueOf(customerId), ", purpose: ", purpose });
      }

      protected void addToCriteria(Criteria criteria)
      {
        criteria.add(Restrictions.eq("purpose", purpose));
      }
    }
    .listFilterConfigs();
  }

  public List<FilterConfiguration> getFilterConfigs(final long ownersId, final Purpose purpose, final int customerId)
  {
    return new FilterConfigQuery(customerId) {
      protected void log() {
        debug(new Object[] { "getting all filter configurations for customer: ", Integer.valueOf(customerId), ", owners id: ", Long.valueOf(ownersId), ", purpose: ", purpose });
      }

      protected void addToCriteria(Criteria criteria)
      {
        criteria.add(Restrictions.eq("ownersId", Long.valueOf(ownersId)));
        criteria.add(Restrictions.eq("purpose", purpose));
      }
    }
    .listFilterConfigs();
  }

  public List<FilterConfiguration> getSharedFilterConfigs(final int customerId)
  {
    return new FilterConfigQuery(customerId) {
      protected void log() {
        debug(new Object[] { "getting all shared filter configurations for customer: ", Integer.valueOf(customerId) });
      }

      protected void addToCriteria(Criteria criteria)
      {
        // Only entries whose shared flag is true are returned, from every owner of the customer.
        criteria.add(Restrictions.eq("shared", Boolean.valueOf(true)));
      }
    }
    .listFilterConfigs();
  }

  /**
   * Uses the default customer, like the other overloads without a customer ID.
   */
  public List<FilterConfiguration> getSharedFilterConfigs(Purpose purpose)
  {
    int customerId = Configuration.SAAS_DEFAULT_CUSTOMER_ID;
    return getSharedFilterConfigs(purpose, customerId);
  }

  public List<FilterConfiguration> getSharedFilterConfigs(final Purpose purpose, final int customerId)
  {
    return new FilterConfigQuery(customerId) {
      protected void log() {
        debug(new Object[] { "getting all shared filter configurations for customer: ", Integer.valueOf(customerId), ", purpose: ", purpose });
      }

      protected void addToCriteria(Criteria criteria)
      {
        criteria.add(Restrictions.eq("purpose", purpose));
        criteria.add(Restrictions.eq("shared", Boolean.valueOf(true)));
      }
    }
    .listFilterConfigs();
  }

  public List<FilterConfiguration> getSharedFilterConfigs(final String name, final int customerId)
  {
    s_logger.debug(new Object[] { "getting all shared filter configurations for customer: ", Integer.valueOf(customerId), ", name: ", name });
    return new FilterConfigQuery(customerId) {
      protected void log() {
        debug(new Object[] { "getting all shared filter configurations for customer: ", Integer.valueOf(customerId), ", name: ", name });
      }

      protected void addToCriteria(Criteria criteria)
      {
        // Matches the name exactly, and more than one shared configuration may carry the same
        // name, hence a list.
        criteria.add(Restrictions.eq("name", name));
        criteria.add(Restrictions.eq("shared", Boolean.valueOf(true)));
      }
    }
    .listFilterConfigs();
  }

  /**
   * Each call creates a new random key, so registering the same listener twice gives two entries
   * and two notifications per event.
   */
  public UUID register(FilterConfigUpdateListener listener)
  {
    UUID uuid = UUID.randomUUID();
    this.m_listeners.put(uuid, listener);
    return uuid;
  }

  public void unregister(UUID listenerId)
  {
    // An unknown or already removed key is silently ignored.
    this.m_listeners.remove(listenerId);
  }

  /**
   * Entities of other types in the batch are skipped. One FilterConfiguration is built per
   * matching event and handed to every listener, in HashMap iteration order, which is unspecified.
   */
  public void entitiesInserted(List<StoreInsertEvent> storeInsertEvents)
  {
    for (StoreInsertEvent event : storeInsertEvents) {
      PersistentObject entity = event.getEntity();

      if ((entity instanceof FilterConfigDto)) {
        FilterConfiguration config = new FilterConfiguration((FilterConfigDto)entity);

        for (Map.Entry<UUID, FilterConfigUpdateListener> entry : this.m_listeners.entrySet())
          try {
            entry.getValue().created(config);
          }
          catch (Exception e) {
            s_logger.error(e, new Object[] { "Listener threw exception upon create event." });
          }
      }
    }
  }

  /**
   * Same flow as inserts, calling updated on each listener for every FilterConfigDto entity in the
   * batch.
   */
  public void entitiesUpdated(List<StoreUpdateEvent> storeUpdateEvents)
  {
    for (StoreUpdateEvent event : storeUpdateEvents) {
      PersistentObject entity = event.getEntity();
      if ((entity instanceof FilterConfigDto)) {
        FilterConfiguration config = new FilterConfiguration((FilterConfigDto)entity);

        for (Map.Entry<UUID, FilterConfigUpdateListener> entry : this.m_listeners.entrySet())
          try {
            entry.getValue().updated(config);
          }
          catch (Exception e) {
            s_logger.error(e, new Object[] { "Listener threw exception upon update event." });
          }
      }
    }
  }

  /**
   * Same flow as inserts, calling deleted with the configuration built from the removed entity.
   */
  public void entitiesDeleted(List<StoreDeleteEvent> storeDeleteEvents)
  {
    for (StoreDeleteEvent event : storeDeleteEvents) {
      PersistentObject entity = event.getEntity();
      if ((entity instanceof FilterConfigDto)) {
        FilterConfiguration config = new FilterConfiguration((FilterConfigDto)entity);

        for (Map.Entry<UUID, FilterConfigUpdateListener> entry : this.m_listeners.entrySet())
          try {
            entry.getValue().deleted(config);
          }
          catch (Exception e) {
            s_logger.error(e, new Object[] { "Listener threw exception upon delete event." });
          }
      }
    }
  }

  /**
   * Lets the manager subclass open sessions with the same builder.
   */
  protected StoreSessionBuilder getSessionBuilder()
  {
    return this.m_sessionBuilder;
  }

  /**
   * Inner class so it can reach the outer session builder. Subclasses add restrictions and a log
   * line, and listFilterConfigs runs the shared session handling.
   */
  private abstract class FilterConfigQuery
  {
    private final int m_customerId;

    protected FilterConfigQuery(int customerId)
    {
      this.m_customerId = customerId;
    }

    /**
     * Logs, opens a customer session, lets the subclass narrow the criteria, lists the matching
     * DTOs and converts each one. When nothing matches, the immutable Collections.emptyList is
     * returned, so callers must not add to the result in that case, while a non-empty result is a
     * fresh ArrayList.
     */
    List<FilterConfiguration> listFilterConfigs() {
      log();
      StoreSession session = null;
      List<FilterConfiguration> configs = Collections.emptyList();
      try {
        session = FilterConfigProviderImpl.this.m_sessionBuilder.createCustomerSession(this.m_customerId);
        NewFilterConfigAccess configAccess = session.getNewFilterConfigAccess();

        Criteria criteria = configAccess.createCriteria();
        // With no restriction added, the criteria would return every filter configuration of the
        // customer.
        addToCriteria(criteria);
        List<FilterConfigDto> dtos = criteria.list();
        if (!dtos.isEmpty()) {
          configs = new ArrayList<>(dtos.size());
          for (FilterConfigDto dto : dtos) {
            configs.add(new FilterConfiguration(dto));
          }
        }
      } finally {
        if ((session != null) && (session.isOpen())) {
          session.close();
        }
      }

      return configs;
    }

    protected abstract void log();

    protected abstract void addToCriteria(Criteria criteria);

    /**
     * Routes subclass log lines to the outer class's logger.
     */
    protected void debug(Object[] logArgs)
    {
      FilterConfigProviderImpl.s_logger.debug(logArgs);
    }
  }
}
