/*
 * Specialises the settings-manager script cache for SitescopeDeployScriptDefinition, which it
 * instantiates reflectively.
 */
package com.hp.opr.common.model.scriptingserver;

public class SitescopeDeployScriptCache extends SettingsMgrScriptCacheImpl<SitescopeDeployScriptDefinition> {

	public SitescopeDeployScriptCache() {
		super(SitescopeDeployScriptDefinition.class);
	}
}
