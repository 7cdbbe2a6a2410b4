package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.platform.api.config.Configuration;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

/**
 * This interface handles persistence of {@link ScriptDefinition} object types
 * storing their values in oprconfig settings manager. Values can be get and set
 * here, indicate an update in settIngsmgr and notify listeners about changes.
 *
 */

public interface SettingsMgrScriptCache<T extends ScriptDefinition> {

	/**
	 * 
	 * @param config
	 *            the configuration for the cache
	 */
	void setConfiguration(Configuration config);

	/**
	 * 
	 * @param scriptSourceInfo
	 *            The info which settings manager entry provides the source for
	 *            all stored scripts
	 */
	void setScriptSourceInfo(String scriptSourceInfo);

	/**
	 * registers for configuration changes, updates the cache and notifies all
	 * listeners
	 */
	void init();

	/**
	 * removes the stored script definition and unregisters from configuration
	 * changes
	 */
	void destroy();

	/**
	 * 
	 * @param listener
	 *            Listener to be added, to receive notifications on change of
	 *            {@link ScriptDefinition}
	 */
	void registerListener(ScriptChangeListener<T> listener);

	/**
	 * 
	 * @param listener
	 *            Listener to be removed from notifications on change
	 */
	void unregisterListener(ScriptChangeListener<T> listener);

	/**
	 * If id equals the id from the stored ScriptDefinition it is returned. If
	 * there are no script definitions stored null is returned
	 * 
	 * @param id
	 *            id of the requested script definition
	 * @return the stored script definition, or null
	 */
	T getScriptDefinition(UUID id);

	/**
	 * 
	 * @return a Collection containing the stored ScriptDefinition
	 */
	Collection<T> getScriptDefinitions();

	/**
	 * 
	 * @return a Map containing the stored ScriptDefinition
	 */
	Map<UUID, T> getAll();

}
