/*
 * Specializes the generic script cache to the autogrant definition type, fixing its scope to the
 * platform's default customer id.
 */
package com.hp.opr.common.model.csa;

import com.hp.opr.common.model.scriptingserver.GenericScriptCache;
import com.hp.opr.platform.api.PlatformConstants;

/**
 * Caches autogrant script definitions.
 */
public class AutoGrantScriptCache extends GenericScriptCache<AutograntScriptDefinition> {

    public AutoGrantScriptCache() {
        super(AutograntScriptDefinition.class, PlatformConstants.DEFAULT_CUSTOMER_ID);
    }

}
