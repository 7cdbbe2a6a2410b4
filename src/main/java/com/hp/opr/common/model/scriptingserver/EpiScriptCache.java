/*
 * EPI script cache for the default customer that also acts as a provider, grouping every cached
 * script id by the name of its step.
 */
package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.common.epi.EpiScriptProvider;
import com.hp.opr.platform.api.PlatformConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * EPI script cache implementation. The cache is derived from
 * GenericScriptCache and additionally provides the script ids grouped by
 * step name.
 *
 */
public class EpiScriptCache extends
	GenericScriptCache<EpiScriptDefinition>  implements EpiScriptProvider
{
	/**
	 * Default constructor.
	 */
	public EpiScriptCache()
	{
		super(EpiScriptDefinition.class, PlatformConstants.DEFAULT_CUSTOMER_ID);
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, List<UUID>> getEpiScriptDefinitions()
    {
        // A new map and new lists are built on each call, so callers may change the result without
        // touching the cache.
        HashMap<String, List<UUID>> scripts = new HashMap<String, List<UUID>>();
        
        for (Map.Entry<UUID, EpiScriptDefinition> entry : getAll().entrySet())
        {
            EpiScriptDefinition epiScriptDef = entry.getValue();
            
            // Every cached definition must have a step set, since getStep() is dereferenced here;
            // e.g. ids a and b under step X and c under Y give {X=[a,b], Y=[c]}.
            List<UUID> allScriptsForStep = scripts.get(epiScriptDef.getStep().getStepName());
            
            if (allScriptsForStep == null)
            {
                allScriptsForStep = new ArrayList<UUID>();
                scripts.put(epiScriptDef.getStep().getStepName(), allScriptsForStep);
            }

            allScriptsForStep.add(epiScriptDef.getId());
        }

        return scripts;
    }
}
