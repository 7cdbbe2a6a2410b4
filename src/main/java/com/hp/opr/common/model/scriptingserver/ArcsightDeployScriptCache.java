/*
 * Script cache typed to Arcsight deployment script definitions, adding nothing beyond its base
 * class.
 */
package com.hp.opr.common.model.scriptingserver;

@SuppressWarnings("serial")
public class ArcsightDeployScriptCache extends
    SettingsMgrScriptCacheImpl<ArcsightDeployScriptDefinition>
{
    public ArcsightDeployScriptCache()
    {
        super(ArcsightDeployScriptDefinition.class);
    }
}
