/*
 * Caches at most one script definition of type T, built from the text stored under a single
 * configuration key. Call setConfiguration and setScriptSourceInfo before init. init registers an
 * inner listener for both plain and customer configuration changes and loads once, and every later
 * change to that exact key reloads. A reload creates a fresh T through its no-arg constructor,
 * sets its script and enables it. It then tells the registered ScriptChangeListeners whether a
 * definition was inserted, updated or deleted. Lookups expose the single cached definition, alone
 * or wrapped in a new collection or map.
 */
package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.ConfigurationListener;
import com.hp.opr.platform.api.config.CustomerConfigurationListener;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SettingsMgrScriptCacheImpl<T extends ScriptDefinition> implements SettingsMgrScriptCache<T> {

	private final static Logger s_log = Logger.get(SettingsMgrScriptCacheImpl.class);
	/**
	 * Instantiated reflectively in createScriptDefinitionInstance.
	 */
	private final Class<T> m_scriptDefinitionType;
	/**
	 * Null whenever no valid content is loaded, when instantiation failed, or after destroy.
	 */
	private T m_scriptDefinition = null;
	private Configuration m_config;
	private InnerConfigListener m_configListener;
	private String m_sourceInfo;

	private final List<ScriptChangeListener<T>> m_scriptListeners = new ArrayList<>();

	/**
	 * Both callbacks reload only when the changed key equals the source key exactly. The customer
	 * id is ignored, and the reload reads the value without one.
	 */
	private final class InnerConfigListener implements ConfigurationListener, CustomerConfigurationListener {

		public void configurationUpdated(String key) {
			if (m_sourceInfo != null && !m_sourceInfo.isEmpty() && (m_sourceInfo.compareTo(key) == 0)) {
				updateFromSource();
			}
		}

		public void configurationUpdated(String key, int customerId) {
			if (m_sourceInfo != null && !m_sourceInfo.isEmpty() && (m_sourceInfo.compareTo(key) == 0)) {
				updateFromSource();
			}

		}
	}

	public SettingsMgrScriptCacheImpl(Class<T> type) {
		m_scriptDefinitionType = type;
	}

	public void setConfiguration(Configuration config) {
		m_config = config;
	}

	public void setScriptSourceInfo(String scriptSourceInfo) {
		this.m_sourceInfo = scriptSourceInfo;
	}

	/**
	 * Without a configuration, no listener is registered and the load below returns early, so the
	 * cache stays empty.
	 */
	public void init() {
		if (m_config != null) {
			m_configListener = new InnerConfigListener();
			m_config.addConfigurationListener(m_configListener);
			m_config.addCustomerConfigurationListener(m_configListener);
		}
		updateFromSource();
	}

	/**
	 * Acts only after init has registered a listener. It drops the cached definition without
	 * notifying listeners and keeps the registered listeners.
	 */
	public void destroy() {
		if ((m_config != null) && (m_configListener != null)) {
			m_scriptDefinition = null;
			m_config.removeConfigurationListener(m_configListener);
			m_config.removeCustomerConfigurationListener(m_configListener);
			m_configListener = null;
		}
	}

	public void registerListener(ScriptChangeListener<T> listener) {
		m_scriptListeners.add(listener);
	}

	public void unregisterListener(ScriptChangeListener<T> listener) {
		m_scriptListeners.remove(listener);
	}

	private void updateFromSource() {
		if (m_sourceInfo == null || m_sourceInfo.isEmpty()) {
			s_log.info("Script source info not set. Cache remains empty.");
			return;
		}
		if (m_config == null) {
			s_log.debug("ConfigProvider not set. Cache remains empty.");
			return;
		}
		// The old definition is saved and the field cleared first. As a result, invalid content or
		// a failed instantiation ends with null, and listeners see a deletion of the old
		// definition.
		T prev = m_scriptDefinition;
		m_scriptDefinition = null;
		String sourceContent = m_config.getConfigValue(m_sourceInfo);
		if (isValidScriptContent(sourceContent)) {
			m_scriptDefinition = createScriptDefinitionInstance(sourceContent);
			s_log.debug("Script successfully instantiated from source location ", m_sourceInfo);
		} else {
			s_log.debug("No script content found at source location ", m_sourceInfo);
		}
		notifyListeners(prev, m_scriptDefinition);
	}

	/**
	 * Accepts only strings longer than 20 characters: a 20-character value is rejected, while a
	 * 21-character one is accepted.
	 */
	private boolean isValidScriptContent(String sourceContent) {
		s_log.debug("Checking content for validity:\n", sourceContent);
		// very simple check for reasonable script content
		return (sourceContent != null && !sourceContent.isEmpty()
				&& sourceContent.length() > 20);
	}

	/**
	 * Each notification map holds one entry keyed by definition id. A change from null to non-null
	 * reports an insert, and non-null to null reports a delete of the old one. Non-null to
	 * non-null reports an update even when the script text is unchanged, and null to null sends
	 * nothing.
	 */
	private void notifyListeners(T prev, T now) {
		s_log.trace("Notifying registered Listeners on change from '", prev, "' to '", now, "'");
		Map<UUID, T> update = new HashMap<>();
		if (prev == null) {
			if (now != null) {
				update.put(now.getId(), now);
				for (ScriptChangeListener<T> listener : m_scriptListeners) {
					listener.scriptsInserted(update);
				}
			}
		} else if (now == null) {
			update.put(prev.getId(), prev);
			for (ScriptChangeListener<T> listener : m_scriptListeners) {
				listener.scriptsDeleted(update);
			}
		} else {
			update.put(now.getId(), now);
			for (ScriptChangeListener<T> listener : m_scriptListeners) {
				listener.scriptsUpdated(update);
			}
		}
	}

	/**
	 * Requires T to have an accessible no-arg constructor, which also decides the new instance's
	 * id. Failures are logged and give null.
	 */
	private T createScriptDefinitionInstance(String script) {
		T newInstance = null;
		try {
			newInstance = m_scriptDefinitionType.newInstance();
		} catch (InstantiationException e) {
			s_log.error(e, "Cannot instantiate new ScriptDefinition");
			newInstance = null;
		} catch (IllegalAccessException e) {
			s_log.error(e, "Cannot instantiate new ScriptDefinition");
			newInstance = null;
		}
		if (newInstance != null) {
			newInstance.setScript(script);
			newInstance.setEnabled(true);
		}
		return newInstance;
	}

	/**
	 * Returns the cached definition only for its own id. A null id or an empty cache gives null.
	 */
	public T getScriptDefinition(UUID id) {
		if (id == null)
			return null;
		if (m_scriptDefinition != null && !id.equals(m_scriptDefinition.getId()))
			return null;
		return m_scriptDefinition;
	}

	/**
	 * Builds a new set on each call, holding zero or one definitions, so changing it does not
	 * touch the cache.
	 */
	public Collection<T> getScriptDefinitions() {
		Set<T> set = new HashSet<>();
		if (m_scriptDefinition != null) {
			set.add(m_scriptDefinition);
		}
		return set;
	}

	public Map<UUID, T> getAll() {
		Map<UUID, T> map = new HashMap<>();
		if (m_scriptDefinition != null) {
			map.put(m_scriptDefinition.getId(), m_scriptDefinition);
		}
		return map;
	}
}
