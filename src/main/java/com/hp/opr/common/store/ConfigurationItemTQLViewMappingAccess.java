package com.hp.opr.common.store;

import com.hp.opr.common.model.ConfigurationItemTQLViewMapping;

import java.util.Collection;
import java.util.List;

/**
 * The interface for accessing the mapping CI types to TQL views.
 */
public interface ConfigurationItemTQLViewMappingAccess {

	/**
	 * Returns CI type names only. The methods below return the full mapping objects or the TQL
	 * view names for given CI types.
	 */
	List<String> getCiTypes(String chain);
	
	/**
	 * Method for getting all TQL mappings.
	 */
	List<ConfigurationItemTQLViewMapping> getAllConfigurationItemTqlViewMappings();
	

	/**
	 * Method that return list of TQLs mappings to CiType
	 * 
	 * @param ciTypes
	 *  
	 * @return List<ConfigurationItemTQLViewMapping>
	 */
	List<ConfigurationItemTQLViewMapping> getTqlMappingsForTypes(Collection<String> ciTypes);
	
	/**
	 * Method that return list of TQL views with specific CiType(s)
	 * 
	 * @param ciTypes
	 * @param chain 
	 * 
	 * @return List<String> list of TQL views
	 */
	List<String> getAllTqlViewsForCiTypes(Collection<String> ciTypes, String chain);
	
	/**
	 * Method that return list of TQLs mappings to CiType and chain
	 * 
	 * @param ciTypes
	 * @param tqlChain 
	 *  
	 * @return List<ConfigurationItemTQLViewMapping>
	 */
	List<ConfigurationItemTQLViewMapping> getAllTqlViewMappingsForCiTypes(Collection<String> ciTypes, String tqlChain);
	
	/**
	 * Add a mapping between CI type and TQL view.
	 *
	 * @param mapping CI type and TQL view.
	 */
	void addOrUpdateConfigurationItemTQLViewMapping(ConfigurationItemTQLViewMapping mapping);
	
}
