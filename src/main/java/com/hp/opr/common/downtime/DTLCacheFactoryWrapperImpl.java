/*
 * Gives the static DTLCacheFactory.getLocalCache an instance form that can be injected into
 * DowntimeProvider, passing the configuration straight through.
 */
package com.hp.opr.common.downtime;

import com.hp.bsm.platform.dt.local.DTLCache;
import com.hp.bsm.platform.dt.local.DTLCacheFactory;
import com.hp.bsm.platform.dt.local.DTLWindowCacheConfig;

public class DTLCacheFactoryWrapperImpl implements DTLCacheFactoryWrapper {
    @Override
    public DTLCache getLocalCache(DTLWindowCacheConfig config) {
        return DTLCacheFactory.getLocalCache(config);
    }
}
