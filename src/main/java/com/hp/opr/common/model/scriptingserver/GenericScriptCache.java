/*
 * Keeps an in-memory map from ID to the enabled script definitions of one script type and one
 * customer. init loads the map from the store, and the store's insert, update and delete callbacks
 * keep it current. Each callback re-reads the affected scripts through a fresh customer session
 * under the write lock and sorts them into inserted, updated or deleted maps. After releasing the
 * lock it hands those maps to every registered ScriptChangeListener. Readers take the read lock
 * and get copies or single entries. The session builder, and optionally the change listener, must
 * be set before init; destroy empties the map.
 */
package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.filters.cfg.FilterConfigDto;
import com.hp.opr.common.model.filters.cfg.FilterConfigReference;
import com.hp.opr.common.store.ScriptingServerResourceAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.store.event.HibernateChangeListener;
import com.hp.opr.common.store.event.StoreDeleteEvent;
import com.hp.opr.common.store.event.StoreDeleteListener;
import com.hp.opr.common.store.event.StoreInsertEvent;
import com.hp.opr.common.store.event.StoreInsertListener;
import com.hp.opr.common.store.event.StoreUpdateEvent;
import com.hp.opr.common.store.event.StoreUpdateListener;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GenericScriptCache<T extends ScriptDefinition> implements StoreInsertListener, StoreUpdateListener,
    StoreDeleteListener {

  private static final Logger s_log = Logger.get(GenericScriptCache.class);

  private StoreSessionBuilder m_storeSessionBuilder;
  /**
   * Events compare entity.getClass() with this type by equality, so only instances of exactly this
   * class are handled and subclasses are ignored.
   */
  private final Class<T> m_scriptServerType;
  private final int m_customerId;
  /**
   * Guarded by m_lock in every method except init, which fills it before the store callbacks are
   * registered.
   */
  private final Map<UUID,  T> m_scriptCache = new HashMap<UUID, T>();
  private final ReadWriteLock m_lock = new ReentrantReadWriteLock();
  private HibernateChangeListener m_hibernateChangeListener;
  /**
   * Used as a concurrent set: each listener is both key and value, so registering the same
   * listener twice keeps one entry, and the publish loops tolerate listeners being added or
   * removed while they iterate.
   */
  private final Map<ScriptChangeListener<T>, ScriptChangeListener<T>> m_listener =
      new ConcurrentHashMap<ScriptChangeListener<T>, ScriptChangeListener<T>>();

  public GenericScriptCache(final Class<T> type, final int customerId) {
    m_scriptServerType = type;
    m_customerId = customerId;
  }

  /**
   * Registers a listener.
   *
   * @param listener The listener.
   */
  public void addListener(final ScriptChangeListener<T> listener) {
    m_listener.put(listener, listener);
  }

  /**
   * Deregisters a listener.
   *
   * @param listener The listener.
   */
  public void deleteListener(final ScriptChangeListener<T> listener) {
    m_listener.remove(listener);
  }

  /**
   * Returns the script with the given id.
   *
   * @param id the id of the script
   * @return the script definition or null if script is unknown
   */
  public T getScriptDefinition(final UUID id) {
    m_lock.readLock().lock();
    try {
      // Returns null both for unknown IDs and for disabled scripts, since neither init nor the
      // callbacks add disabled scripts.
      return m_scriptCache.get(id);
    } finally {
      m_lock.readLock().unlock();
    }
  }

  /**
   * Returns the script definitions cached in the scripting server.
   *
   * @return the script definition list
   */
  public Collection<T> getScriptDefinitions() {
    final Collection<T> values;
    m_lock.readLock().lock();
    try {
      // Copies the values under the read lock so the caller can iterate without holding the lock
      // while callbacks change the map.
      values = new HashSet<T>(m_scriptCache.values());
    } finally {
      m_lock.readLock().unlock();
    }
    return values;
  }

  public void init() {
    // Checked first because the type drives both the store lookup and the event filtering below.
    if (m_scriptServerType == null) {
      throw new IllegalStateException("Scripting server type has not been set");
    }

    StoreSession session = null;
    try {
      // Requires setStoreSessionBuilder to have been called before init.
      session = m_storeSessionBuilder.createCustomerSession(m_customerId);
      final ScriptingServerResourceAccess<T> scriptAccess = session.getScriptingServerResourceAccess(m_scriptServerType);
      final List<T> allLScripts = scriptAccess.getAlLScripts();

      for (final T scriptDef : allLScripts) {
        // Disabled scripts are left out; a later update that enables one adds it through the last
        // branch of extractChanges.
        if (scriptDef.isEnabled()) {
          m_scriptCache.put(scriptDef.getId(), scriptDef);
        }
      }

      // Registration follows the initial load, so store callbacks start only once the map is
      // filled; without a change listener the cache stays as loaded.
      if (m_hibernateChangeListener != null) {
        m_hibernateChangeListener.addDeleteListener(this);
        m_hibernateChangeListener.addInsertListener(this);
        m_hibernateChangeListener.addUpdateListener(this);
      }
    } catch (StoreAccessException e) {
      // On a store failure only the error is logged: the cache keeps whatever was loaded so far
      // and no store callbacks are registered, because registration comes after the load.
      s_log.error("Error while reading script from database");
    } finally {
      if (session != null && session.isOpen()) {
        session.close();
      }
    }
  }

  public void destroy() {
    m_lock.writeLock().lock();
    try {
      m_scriptCache.clear();
    } finally {
      m_lock.writeLock().unlock();
    }
  }

  /**
   * Returns all script definition.
   *
   * @return Returns a map containing all script definition by ID.
   */
  public Map<UUID, T> getAll() {
    m_lock.writeLock().lock();
    try {
      // Returns a snapshot copy; later cache changes do not show in it.
      return new HashMap<UUID, T>(m_scriptCache);
    } finally {
      m_lock.writeLock().unlock();
    }
  }

  public void setStoreSessionBuilder(final StoreSessionBuilder storeSessionBuilder) {
    m_storeSessionBuilder = storeSessionBuilder;
  }

  public void setHibernateChangeListener(final HibernateChangeListener hibernateChangeListener) {
    m_hibernateChangeListener = hibernateChangeListener;
  }

  @Override
  public void entitiesInserted(final List<StoreInsertEvent> storeInsertEvents) {
    final Set<UUID> changedScriptIds = new HashSet<UUID>();
    final Map<UUID, T> loadedScripts = new HashMap<UUID, T>();
    for (StoreInsertEvent event : storeInsertEvents) {
      final PersistentObject entity = event.getEntity();
      // Only entities of exactly the cached type count; other inserted entities in the batch are
      // ignored, and the set drops duplicate IDs.
      if (m_scriptServerType.equals(entity.getClass())) {
        changedScriptIds.add(entity.getId());
      }
    }
    if (!changedScriptIds.isEmpty()) {
      StoreSession session = null;
      m_lock.writeLock().lock();
      try {
        // The event entity is not cached as is; each script is re-read from the store and the
        // stored copy is cached.
        session = m_storeSessionBuilder.createCustomerSession(m_customerId);
        final ScriptingServerResourceAccess<T> scriptingServerResourceAccess =
            session.getScriptingServerResourceAccess(m_scriptServerType);
        for (final UUID id : changedScriptIds) {
          final T scriptDefintion = scriptingServerResourceAccess.getScriptDefinition(id);
          // Example: a batch inserting enabled script A and disabled script B caches and publishes
          // only A, and B is logged at info level.
          if (scriptDefintion != null && scriptDefintion.isEnabled()) {
            m_scriptCache.put(id, scriptDefintion);
            loadedScripts.put(id, scriptDefintion);
          } else {
            if (scriptDefintion != null) {
              s_log.info("Ignore script with id " + id + " as it is disabled");
            } else {
              s_log.warn("No script of type " + m_scriptServerType.getName() + " with ID: " + id
                  + " found in database");
            }
          }
        }
      } finally {
        m_lock.writeLock().unlock();
        if (session != null && session.isOpen()) {
          session.close();
        }
      }
    }
    // Listeners are notified only after the lock is released, so slow listeners do not block
    // readers or other callbacks.
    if (!loadedScripts.isEmpty()) {
      publishScriptInsertEvents(loadedScripts);
    }
  }

  @Override
  public void entitiesUpdated(final List<StoreUpdateEvent> storeUpdateEvents) {
    final Set<UUID> changedScriptIds = new HashSet<UUID>();
    final Map<UUID, T> updatedScripts = new HashMap<UUID, T>();
    final Map<UUID, T> deletedScripts = new HashMap<UUID, T>();
    final Map<UUID, T> insertedScripts = new HashMap<UUID, T>();
    final List<UUID> stepIds = new ArrayList<UUID>();
    final List<Step> updatedSteps = new ArrayList<Step>();
    for (final StoreUpdateEvent event : storeUpdateEvents) {
      final PersistentObject entity = event.getEntity();
      // Three kinds of updated entity matter: the script type itself, steps whose script order may
      // have changed, and filter configurations that cached scripts reference.
      if (m_scriptServerType.equals(entity.getClass())) {
        final UUID id = entity.getId();
        changedScriptIds.add(id);
      } else if (entity instanceof Step) {
        updatedSteps.add((Step) entity);
      } else if (entity instanceof FilterConfigDto) {
        // A filter configuration change becomes a change of every cached script whose filter
        // reference has this ID, so those scripts are re-read and usually reported as updated.
        final UUID entityId = entity.getId();
        m_lock.readLock().lock();
        try {
          for (ScriptDefinition scriptDef : m_scriptCache.values()) {
            FilterConfigReference filterConfig = scriptDef.getFilterConfig();
            if (filterConfig != null && entityId.equals(filterConfig.getId())) {
              changedScriptIds.add(scriptDef.getId());
            }
          }
        } finally {
          m_lock.readLock().unlock();
        }
      }
    }
    // Publication order is steps, then updates, inserts and deletes; each listener method receives
    // one map per batch.
    extractChanges(changedScriptIds, updatedScripts, deletedScripts, insertedScripts, stepIds, updatedSteps);
    if (!updatedSteps.isEmpty()) {
      publishStepUpdateEvents(stepIds);
    }
    if (!updatedScripts.isEmpty()) {
      publishScriptUpdatedEvents(updatedScripts);
    }
    if (!insertedScripts.isEmpty()) {
      publishScriptInsertEvents(insertedScripts);
    }
    if (!deletedScripts.isEmpty()) {
      publishScriptDeletedEvents(deletedScripts);
    }
  }

  /**
   * Re-reads every changed script under the write lock and classifies it by comparing the stored
   * copy with the cached one. It fills the given maps and stepIds as outputs, and the caller
   * publishes them.
   */
  private void extractChanges(final Set<UUID> changedScriptIds, final Map<UUID, T> updatedScripts,
      final Map<UUID, T> deletedScripts, final Map<UUID, T> insertedScripts, final List<UUID> stepIds,
      final List<Step> updatedSteps) {
    // Skips opening a session when the batch touched neither scripts nor steps.
    if (!changedScriptIds.isEmpty() || !updatedSteps.isEmpty()) {
      StoreSession session = null;
      m_lock.writeLock().lock();
      try {
        session = m_storeSessionBuilder.createCustomerSession(m_customerId);
        final ScriptingServerResourceAccess<T> scriptingServerResourceAccess =
            session.getScriptingServerResourceAccess(m_scriptServerType);
        for (final UUID id : changedScriptIds) {
          final T scriptDefintion = scriptingServerResourceAccess.getScriptDefinition(id);
          if (scriptDefintion != null) {
            // A script that is disabled in the store and was not cached as enabled matches no
            // branch below and yields no event.
            final T oldScript = m_scriptCache.get(id);
            // Enabled both before and after: replaced in the cache and reported as an update.
            if (scriptDefintion.isEnabled() && oldScript != null && oldScript.isEnabled()) {
              m_scriptCache.put(id, scriptDefintion);
              updatedScripts.put(id, scriptDefintion);
            } else if (!scriptDefintion.isEnabled() && oldScript != null && oldScript.isEnabled()) {
              m_scriptCache.remove(id);
              deletedScripts.put(id, scriptDefintion);
            } else if (scriptDefintion.isEnabled() && oldScript != null && !oldScript.isEnabled()) {
              m_scriptCache.put(id, scriptDefintion);
              insertedScripts.put(id, scriptDefintion);
            } else if (scriptDefintion.isEnabled()) {
              // as getAll only returns enabled scripts we need to add scripts that were not listed before
              m_scriptCache.put(id, scriptDefintion);
              insertedScripts.put(id, scriptDefintion);
            }
          } else {
            // A missing row produces only a warning; any cached copy stays until a delete event
            // arrives.
            s_log.warn("No script of type " + m_scriptServerType.getName() + " with ID: " + id
                + " found in database");
          }
        }
        // Steps are processed even when the batch changed no script ID. Cached
        // scripts get a listIndex in the step's order, and uncached ones are skipped. For a step
        // listing A, B (not cached), C, the result is A=0 and C=1.
        for (final Step step : updatedSteps) {
          final List<EpiScriptDefinition> scriptDefinitions = step.getScriptDefinitions();
          int index = 0;
          for (EpiScriptDefinition scriptDef : scriptDefinitions) {
            // The index is set on the cached instance itself, so listeners see the new order
            // through the same objects they already hold.
            EpiScriptDefinition scriptDefFromCache = (EpiScriptDefinition) m_scriptCache.get(scriptDef.getId());
            if (scriptDefFromCache != null) {
              scriptDefFromCache.setListIndex(index++);
            }
          }
          // Every updated step's ID is reported, even when none of its scripts are cached.
          stepIds.add(step.getId());
        }
      } finally {
        m_lock.writeLock().unlock();
        if (session != null && session.isOpen()) {
          session.close();
        }
      }
    }
  }

  @Override
  public void entitiesDeleted(final List<StoreDeleteEvent> storeDeleteEvents) {
    final Map<UUID, T> deletedScripts = new HashMap<UUID, T>();
    m_lock.writeLock().lock();
    try {
      for (final StoreDeleteEvent event : storeDeleteEvents) {
        final PersistentObject entity = event.getEntity();
        if (m_scriptServerType.equals(entity.getClass())) {
          final UUID id = entity.getId();
          // The value is the cached copy, which is null for a script that was not cached, for
          // example a disabled one; such IDs are still published.
          deletedScripts.put(id, m_scriptCache.get(id));
        }
      }
      // Removal happens in a second loop, so a batch that deletes the same ID twice keeps its
      // cached value instead of null.
      for (final Map.Entry<UUID, T> entry : deletedScripts.entrySet()) {
        m_scriptCache.remove(entry.getKey());
      }
    } finally {
      m_lock.writeLock().unlock();
    }
    if (!deletedScripts.isEmpty()) {
      publishScriptDeletedEvents(deletedScripts);
    }
  }

  private void publishScriptDeletedEvents(final Map<UUID, T> deletedScripts) {
    // Each listener is called in turn on the calling thread with the same map instance; an
    // exception from one listener stops the rest.
    for (final Map.Entry<ScriptChangeListener<T>, ScriptChangeListener<T>> listener : m_listener.entrySet()) {
      final ScriptChangeListener<T> l = listener.getKey();
      l.scriptsDeleted(deletedScripts);
    }
  }

  private void publishScriptInsertEvents(final Map<UUID, T> loadedScripts) {
    for (final Map.Entry<ScriptChangeListener<T>, ScriptChangeListener<T>> listener : m_listener.entrySet()) {
      final ScriptChangeListener<T> l = listener.getKey();
      l.scriptsInserted(loadedScripts);
    }
  }

  private void publishScriptUpdatedEvents(final Map<UUID, T> updatedScripts) {
    for (final Map.Entry<ScriptChangeListener<T>, ScriptChangeListener<T>> listener : m_listener.entrySet()) {
      final ScriptChangeListener<T> l = listener.getKey();
      l.scriptsUpdated(updatedScripts);
    }
  }

  private void publishStepUpdateEvents(final List<UUID> stepIds) {
    for (final Map.Entry<ScriptChangeListener<T>, ScriptChangeListener<T>> listener : m_listener.entrySet()) {
      final ScriptChangeListener<T> l = listener.getKey();
      l.stepsUpdated(stepIds);
    }
  }
}
