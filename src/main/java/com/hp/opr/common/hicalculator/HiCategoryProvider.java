package com.hp.opr.common.hicalculator;

import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.ConfigurationListener;
import com.hp.opr.util.api.logger.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class provides the different category which are configured in the
 * properties file for opr.hicalc.categories
 * 
 */
public class HiCategoryProvider {

	/**
	 * Semicolon-separated list. Entries are trimmed and empty ones skipped. Entries with
	 * characters other than Java identifier parts or '-' are dropped with a warning. Example: "db;
	 * web-1;;a b" yields db and web-1.
	 */
	public static final String CONFIG_HI_CATEGORIES = "opr.hicalc.categories";

	private final static Logger s_log = Logger.get(HiCategoryProvider.class);

	private final Configuration m_config;

	private final ConfigurationListener m_configListener;

	/**
	 * This set's monitor also guards m_hiCategories and is held while listeners are notified.
	 */
	private final Set<HiCategoryChangeListener> m_changeListeners = new HashSet<HiCategoryChangeListener>();

	// category -> config
	private Map<String, HiCategoryConfig> m_hiCategories = null;

	/**
	 * holds HiDefinitions for each configured category
	 */
	private static class HiCategoryConfig {
		private final String m_unresolvedHiName;
		private final String m_unassignedHiName;

		/**
		 * create configuration based on category
		 */
		public HiCategoryConfig(String category) {
			// Example: category "db" gives "UnresolvedEvents_db" and "UnassignedEvents_db".
			m_unresolvedHiName = HiDefinition.UNRESOLVED_NAME + "_" + category;
			m_unassignedHiName = HiDefinition.UNASSIGNED_NAME + "_" + category;
		}

		public String getUnresolvedHiName() {
			return m_unresolvedHiName;
		}

		public String getUnassignedHiName() {
			return m_unassignedHiName;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((m_unassignedHiName == null) ? 0 : m_unassignedHiName.hashCode());
			result = prime * result + ((m_unresolvedHiName == null) ? 0 : m_unresolvedHiName.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			HiCategoryConfig other = (HiCategoryConfig) obj;
			if (m_unassignedHiName == null) {
				if (other.m_unassignedHiName != null) {
					return false;
				}
			} else if (!m_unassignedHiName.equals(other.m_unassignedHiName)) {
				return false;
			}
			if (m_unresolvedHiName == null) {
				if (other.m_unresolvedHiName != null) {
					return false;
				}
			} else if (!m_unresolvedHiName.equals(other.m_unresolvedHiName)) {
				return false;
			}
			return true;
		}

	}

	/**
	 * constructor
	 */
	public HiCategoryProvider(Configuration config) {
		m_config = config;
		// Without a configuration, no listener is created and loading yields an empty category
		// map.
		m_configListener = m_config != null ? new MyConfigListener() : null;
	}

	/**
	 * init category provider
	 */
	public void init() {
		if (m_config != null) {
			m_config.addConfigurationListener(m_configListener);
		}
		// On this first load the previous map is null, so no listener is notified.
		loadHiCategories();
	}

	/**
	 * destroy category provider
	 */
	public void destroy() {
		if (m_config != null) {
			m_config.removeConfigurationListener(m_configListener);
		}
		// Must follow init. Afterwards the map is null, so lookups must not be made until init
		// runs again.
		synchronized (m_changeListeners) {
			m_hiCategories.clear();
			m_hiCategories = null;
		}
	}

	/**
	 * register category change listener
	 */
	public void register(final HiCategoryChangeListener listener) {
		synchronized (m_changeListeners) {
			m_changeListeners.add(listener);
		}
	}

	/**
	 * unregister category listener
	 */
	public void unregister(final HiCategoryChangeListener listener) {
		synchronized (m_changeListeners) {
			m_changeListeners.remove(listener);
		}
	}

	/**
	 * loads the different category for which an HI should be evaluated 
	 */
	public void loadHiCategories() {
		final Map<String, HiCategoryConfig> hiCategories = new HashMap<>();
		String categories = null;
		if (m_config != null) {
			categories = m_config.getConfigValue(CONFIG_HI_CATEGORIES);
		}

		if (categories != null) {
			String[] catConfs = categories.split(";");
			for (String catConf : catConfs) {
				final String cat = catConf.trim();
				if (!cat.isEmpty()) {
					if (isValidCat(cat)) {
						hiCategories.put(cat, new HiCategoryConfig(cat));
					}
					else {
						s_log.warn("Category '", cat, "' is not used for CI event counters because it contains invalid characters");
					}
				}
			}
		}

		// The new map replaces the old one under the lock. A copy of the old map is private to this
		// call, so its matched keys can be removed. Whatever remains in it is reported as deleted.
		synchronized (m_changeListeners) {
			final Map<String, HiCategoryConfig> oldCategories = m_hiCategories == null ? null
					: new HashMap<>(m_hiCategories);
			m_hiCategories = hiCategories;
			if (oldCategories != null) {
				// notify callbacks about added and deleted categories
				for (Map.Entry<String, HiCategoryConfig> entry : hiCategories.entrySet()) {
					HiCategoryConfig oldConfig = oldCategories.get(entry.getKey());
					if (oldConfig == null) {
						notifyAdded(entry.getKey());
					}
					else {
						oldCategories.remove(entry.getKey());
					}
				}
				
				for (String category : oldCategories.keySet()) {
					notifyDeleted(category);
				}
			}
		}
	}

	/**
	 * checks if category is valid. Category should only contain Java identifier
	 * characters and -
	 */
	private boolean isValidCat(String cat) {
		for (char ch : cat.toCharArray()) {
			if (!Character.isJavaIdentifierPart(ch) && ch != '-') {
				return false;
			}
		}
		return true;
	}

	/**
	 * notify listener about added category
	 */
	private void notifyAdded(final String category) {
		for (HiCategoryChangeListener listener : m_changeListeners) {
				listener.added(category);
		}
	}

	/**
	 * notify listener about deleted category
	 */
	private void notifyDeleted(final String category) {
		for (HiCategoryChangeListener listener : m_changeListeners) {
				listener.deleted(category);
		}
	}

	/**
	 * checks if given category is available
	 * 
	 * @return true if category is available, otherwise false
	 */
	public boolean isCategoryAvailable(final String category) {
		// Requires init to have run, since the map is null before that.
		boolean result = false;
		if (category != null) {
			synchronized (m_changeListeners) {
				result = m_hiCategories.containsKey(category);
			}
		}
		return result;
	}

	/**
	 * provides category configuration for given category. If category has no
	 * configuration null is returned.
	 */
	private HiCategoryConfig getCategoryConfig(final String category) {
		HiCategoryConfig result = null;
		if (category != null) {
			synchronized (m_changeListeners) {
				result = m_hiCategories.get(category);
			}
		}
		return result;
	}

	/**
	 * provides the name of category counter for unresolved events
	 */
	public String getUnresolvedHiName(final String category) {
		String result = null;
		final HiCategoryConfig config = getCategoryConfig(category);
		if (config != null) {
			result = config.getUnresolvedHiName();
		}
		return result;
	}

	/**
	 * provides the name of the category counters for unassigned events
	 */
	public String getUnassignedHiName(final String category) {
		String result = null;
		final HiCategoryConfig config = getCategoryConfig(category);
		if (config != null) {
			result = config.getUnassignedHiName();
		}
		return result;
	}

	/**
	 * get all configured categories
	 */
	public Collection<String> getCategories() {
		Collection<String> result;
		synchronized (m_changeListeners) {
			// Returns the key set of the current map, not a copy. A later reload installs a new
			// map, so this view keeps showing the old categories.
			result = m_hiCategories.keySet();
		}
		return result;
	}

	/**
	 * This class is used as listener for configuration changes. It reloads the
	 * categories if they have been changed
	 * 
	 * 
	 */
	private final class MyConfigListener implements ConfigurationListener {

		@Override
		public void configurationUpdated(String key) {
			// Any configuration key update triggers a full reload, not only CONFIG_HI_CATEGORIES.
			// Listeners only hear of real differences.
			loadHiCategories();
		}
	}
}
