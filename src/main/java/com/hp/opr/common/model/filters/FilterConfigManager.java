package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.filters.cfg.FilterConfiguration;

import java.util.List;

/**
 * Provides an access to the filter configurations.
 * 
 * @see FilterConfiguration
 */
public interface FilterConfigManager extends FilterConfigProvider {
	/**
	 * Adds a filter configuration.
	 * 
	 * @param config
	 *            the filter configuration
	 * @throws FilterStorageException
	 *             if unable to store configuration into the persistent storage
	 */
	void addFilterConfig(FilterConfiguration config) throws FilterStorageException;

	/**
	 * Updates a filter configuration.
	 * 
	 * @param config
	 *            the new filter configuration
	 * @throws FilterStorageException
	 *             if unable to store configuration into the persistent storage
	 */
	void updateFilterConfig(FilterConfiguration config) throws FilterStorageException;

	/**
	 * Adds or updates a filter configuration.
	 * 
	 * @param config
	 *            the new value for the filter configuration
	 * @return the stored configuration
	 * @throws FilterStorageException
	 *             if unable to store configuration into the persistent storage
	 */
	FilterConfiguration forceFilterConfigUpdate(FilterConfiguration config) throws FilterStorageException;

	/**
	 * Deletes configurations.
	 * 
	 * @param configs
	 *            the configurations to be deleted
	 */
	void deleteFilterConfigs(List<FilterConfiguration> configs);
}
