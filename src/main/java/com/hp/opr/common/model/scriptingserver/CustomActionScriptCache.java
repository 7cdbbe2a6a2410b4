package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.platform.api.PlatformConstants;

/**
 * Custom action script cache implementation. The cache is derived from
 * GenericScriptCache and uses the default customer id for all custom action
 * scripts.
 * 
 */
@SuppressWarnings("serial")
public class CustomActionScriptCache extends
		GenericScriptCache<CustomActionScriptDefinition> {

	/**
	 * Default constructor.
	 */
	public CustomActionScriptCache() {
		// All custom action scripts are cached under the platform default customer id, not per
		// customer.
		super(CustomActionScriptDefinition.class,
				PlatformConstants.DEFAULT_CUSTOMER_ID);
	}
}
