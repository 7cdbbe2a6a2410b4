/*
 * Writes filter configurations to the per-customer store by adding, deleting, updating against a
 * known version, or overwriting whatever is stored, and inherits the read methods and the session
 * builder from FilterConfigProviderImpl. Each method opens a customer session from that builder
 * using the configuration's customer ID, works through the session's filter-config access object,
 * commits, and closes the session in a finally block if it is still open. Add and update check the
 * version and validate the expression before any session is opened, and they turn validation and
 * store failures into FilterStorageException with localized message keys. Delete and forced update
 * let store exceptions pass through unchanged.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.filters.cfg.FilterConfigDto;
import com.hp.opr.common.model.filters.cfg.FilterConfigException;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.validation.Validation;
import com.hp.opr.common.store.NewFilterConfigAccess;
import com.hp.opr.common.store.StaleStateException;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FilterConfigManagerImpl
  extends FilterConfigProviderImpl
  implements FilterConfigManager
{
  private static final Logger s_logger = Logger.get(FilterConfigManagerImpl.class);

  public FilterConfigManagerImpl(StoreSessionBuilder sessionBuilder) {
    super(sessionBuilder);
  }

  public void addFilterConfig(FilterConfiguration config)
    throws FilterStorageException
  {
    s_logger.debug(new Object[] { "adding filter configuration (name: ", config.getName(), ")" });
    // A non-null version means the configuration already came from the store, so it is rejected
    // here before a session is opened and nothing is written.
    if (config.getVersion() != null) throw new FilterStorageException("Version must be null in case of adding a new configuration to the database");
    StoreSession session = null;
    try {
      FilterExpression expression = config.getExpression();
      // A null expression skips validation. Otherwise it is checked against the known property
      // names and filter values before the store is touched.
      if (expression != null) {
        Validation.assertIsValid(expression, Validation.PROPERTY_NAMES, Validation.FILTER_VALUES);
      }
      int customerId = config.getCustomerID();
      // The session is scoped to the configuration's own customer, so the entry is written into
      // that customer's store.
      session = getSessionBuilder().createCustomerSession(customerId);

      NewFilterConfigAccess configAccess = session.getNewFilterConfigAccess();
      FilterConfigDto filterConfigDto = FilterConfigDto.fromFilterConfiguration(config);
      configAccess.addFilterConfig(filterConfigDto);

      // Commit happens only after the add succeeded. On any exception the commit is skipped and
      // the finally block just closes the session.
      session.commit();
    } catch (FilterConfigException e) {
      String translatedMessage = L10NFilterUtil.translate(e);
      throw new FilterStorageException(CommonBundle.FILTER_ERROR_STORING_NEW_CONFIG, translatedMessage, e);
    } catch (StoreAccessException e) {
      // Store failures other than validation map to a generic storing error that carries the cause
      // and no message arguments.
      throw new FilterStorageException(CommonBundle.FILTER_UNKNOWN_ERROR_STORING_NEW_CONFIG, e, new Object[0]);
    } finally {
      // The null check covers a failure before the session was created, for example while
      // validating the expression.
      if ((session != null) && (session.isOpen()))
        session.close();
    }
  }

  /**
   * Store exceptions are not wrapped here. An empty list does nothing and opens no session, and
   * the customer ID of the first entry decides which customer store is used for the whole list.
   */
  public void deleteFilterConfigs(List<FilterConfiguration> configs)
  {
    // namesOf defers joining the names until the log argument is turned into text.
    s_logger.debug(new Object[] { "deleting filter configuration (names: ", namesOf(configs), ")" });
    StoreSession session = null;
    try {
      if (!configs.isEmpty()) {
        int customerId = configs.get(0).getCustomerID();
        session = getSessionBuilder().createCustomerSession(customerId);

        NewFilterConfigAccess configAccess = session.getNewFilterConfigAccess();

        List<UUID> uuids = new ArrayList<>(configs.size());
        List<FilterConfigDto> filterConfigDtos = new ArrayList<>(configs.size());
        for (FilterConfiguration config : configs) {
          uuids.add(config.getId());
          filterConfigDtos.add(FilterConfigDto.fromFilterConfiguration(config));
        }
        // Stored copies of these IDs are loaded and then evicted, so the session holds no managed
        // instance with the same identifier as the DTOs built from the caller's configurations
        // when they are deleted.
        List<FilterConfigDto> persistedFilters = configAccess.getFilterConfigs(uuids);
        if ((persistedFilters != null) && (!persistedFilters.isEmpty())) {
          configAccess.evict(persistedFilters);
        }
        configAccess.deleteFilterConfigs(filterConfigDtos);

        session.commit();
      }
    } finally {
      if ((session != null) && (session.isOpen()))
        session.close();
    }
  }

  /**
   * Optimistic update: the caller must hold the version it read. A mismatch with the stored row
   * surfaces as StaleStateException and is reported as a concurrent modification.
   */
  public void updateFilterConfig(FilterConfiguration config)
    throws FilterStorageException
  {
    s_logger.debug(new Object[] { "updating filter config with name: ", config.getName() });
    if (config.getVersion() == null) throw new FilterStorageException("Version cannot be null in case of an update");
    StoreSession session = null;
    try {
      FilterExpression expression = config.getExpression();
      if (expression != null) {
        // Unlike add, this uses the single-argument validation, without the property-name and
        // filter-value lists.
        Validation.assertIsValid(expression);
      }
      int customerId = config.getCustomerID();
      session = getSessionBuilder().createCustomerSession(customerId);

      NewFilterConfigAccess configAccess = session.getNewFilterConfigAccess();

      List<FilterConfigDto> persistedFilters = new ArrayList<>();
      // The stored copy is loaded and evicted before the update, so the DTO built from the
      // caller's configuration is the only instance with this ID in the session.
      persistedFilters.add(configAccess.getFilterConfig(config.getId()));
      if ((persistedFilters != null) && (!persistedFilters.isEmpty())) {
        configAccess.evict(persistedFilters);
      }
      FilterConfigDto filterConfigDto = FilterConfigDto.fromFilterConfiguration(config);

      configAccess.updateFilterConfig(filterConfigDto);
      session.commit();
    } catch (FilterConfigException e) {
      String translatedMessage = L10NFilterUtil.translate(e);
      // Here the translated text is passed as a message argument, whereas add passes it as a
      // separate detail string.
      throw new FilterStorageException(CommonBundle.FILTER_ERROR_STORING_NEW_CONFIG, e, new Object[] { translatedMessage });
    } catch (StaleStateException e) {
      // Checked before StoreAccessException so that a version conflict gets its own message
      // instead of the generic storing error.
      throw new FilterStorageException(CommonBundle.FILTER_CONCURRENT_MODIFICATION, e, new Object[0]);
    } catch (StoreAccessException e) {
      throw new FilterStorageException(CommonBundle.FILTER_UNKNOWN_ERROR_STORING_NEW_CONFIG, e, new Object[0]);
    } finally {
      if ((session != null) && (session.isOpen()))
        session.close();
    }
  }

  /**
   * Overwrites the stored configuration whatever version the caller holds, by taking the current
   * version from the store, or adds it when it is not stored. Returns the configuration that was
   * written.
   */
  public FilterConfiguration forceFilterConfigUpdate(FilterConfiguration config)
  {
    s_logger.debug(new Object[] { "forced update of filter configuration (name: ", config.getName(), ")" });
    StoreSession session = null;
    FilterConfiguration newFilterConfig = null;
    try {
      int customerId = config.getCustomerID();
      session = getSessionBuilder().createCustomerSession(customerId);

      NewFilterConfigAccess configAccess = session.getNewFilterConfigAccess();

      // The stored copy is read only to borrow its current version and to tell add from update.
      FilterConfigDto filterConfigDtoFromDb = configAccess.getFilterConfig(config.getId());

      // A configuration that is not stored yet has no version and is added.
      Integer version = null;
      if (filterConfigDtoFromDb != null) {
        version = filterConfigDtoFromDb.getVersion();
        // Evicted so that the DTO written below, which has the same ID, does not meet an already
        // managed instance in the session.
        session.evict(filterConfigDtoFromDb);
      }

      // The configuration is rebuilt with the caller's fields but the stored version. For example,
      // if the caller holds version 3 and the store has 5, the written DTO carries 5, so the
      // update matches the stored row.
      newFilterConfig = new FilterConfiguration(config.getName(), config.getDescription(), Long.valueOf(config.getOwnersId()), config.getPurpose(), config.getExpression(), version, config.getId());
      // Attributes are copied separately because the constructor does not take them.
      newFilterConfig.setAttributes(config.getAttributes());
      FilterConfigDto dtoForOverwrite = FilterConfigDto.fromFilterConfiguration(newFilterConfig);
      if (filterConfigDtoFromDb == null) {
        configAccess.addFilterConfig(dtoForOverwrite);
      } else {
        configAccess.updateFilterConfig(dtoForOverwrite);
      }
      session.commit();
    } finally {
      if ((session != null) && (session.isOpen())) {
        session.close();
      }
    }
    // The returned configuration carries the stored version, or null when it was newly added.
    return newFilterConfig;
  }

  /**
   * Returns an object whose toString joins the names, so the loop only runs when the logger
   * formats the argument. For example, names "a" and "b" give "a,b,".
   */
  private static Object namesOf(final List<FilterConfiguration> configs) {
    return new Object()
    {
      public String toString() {
        StringBuffer buffer = new StringBuffer();
        for (FilterConfiguration config : configs)
          buffer.append(config.getName()).append(',');
        return buffer.toString();
      }
    };
  }
}
