// Stand-in for the platform's downtime service as seen from this process: the downtimes defined
// per customer (added by whoever starts the program), and the local caches built on them.
package com.hp.bsm.platform.dt.local;

import com.hp.bsm.platform.dt.DTDowntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DTLCacheFactory {

    private static final Map<Integer, List<DTDowntime>> s_downtimes = new HashMap<Integer, List<DTDowntime>>();

    private DTLCacheFactory() {
    }

    public static DTLCache getLocalCache(DTLWindowCacheConfig config) {
        return new DTLCache(config);
    }

    /** Defines a downtime for the customer. */
    public static synchronized void addDowntime(int customerId, DTDowntime downtime) {
        List<DTDowntime> downtimes = s_downtimes.get(customerId);
        if (downtimes == null) {
            downtimes = new ArrayList<DTDowntime>();
            s_downtimes.put(customerId, downtimes);
        }
        downtimes.add(downtime);
    }

    static synchronized List<DTDowntime> getDowntimes(int customerId) {
        List<DTDowntime> downtimes = s_downtimes.get(customerId);
        return downtimes != null ? new ArrayList<DTDowntime>(downtimes) : new ArrayList<DTDowntime>();
    }
}
