/*
 * Script cache for event automation script definitions, all held under the default customer id.
 */
package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.platform.api.PlatformConstants;

@SuppressWarnings("serial")
public class EventAutomationScriptCache extends
    GenericScriptCache<EventAutomationScriptDefinition>
{
    public EventAutomationScriptCache()
    {
        super(EventAutomationScriptDefinition.class, PlatformConstants.DEFAULT_CUSTOMER_ID);
    }
}
