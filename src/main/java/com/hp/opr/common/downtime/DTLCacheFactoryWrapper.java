/*
 * Interface through which DowntimeProvider obtains a local downtime cache for a window
 * configuration.
 */
package com.hp.opr.common.downtime;

import com.hp.bsm.platform.dt.local.DTLCache;
import com.hp.bsm.platform.dt.local.DTLWindowCacheConfig;

public interface DTLCacheFactoryWrapper {
    DTLCache getLocalCache(DTLWindowCacheConfig config);
}
