// Stand-in for the platform's local downtime cache of one customer. It loads the downtimes whose
// window touches the span from pastRange minutes ago to futureRange minutes ahead, and loads them
// again once refreshRate minutes have passed.
package com.hp.bsm.platform.dt.local;

import com.hp.bsm.platform.dt.DTDowntime;
import com.hp.bsm.platform.dt.DTException;
import com.hp.bsm.platform.dt.conf.DTContext;
import com.hp.bsm.platform.dt.conf.DTContextConstants;
import com.hp.bsm.platform.odb.BSMEntityID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DTLCache {

    private static final long MILLIS_PER_MINUTE = 60 * 1000L;

    private final DTLWindowCacheConfig m_config;
    private List<DTDowntime> m_downtimes;
    private long m_loadedAt;

    DTLCache(DTLWindowCacheConfig config) {
        m_config = config;
    }

    /**
     * The cached downtimes of the CI; with a context given, only those that have that context.
     */
    public synchronized Collection<DTDowntime> getDowntimes(BSMEntityID entity, DTContextConstants context)
            throws DTException {
        if (entity == null) {
            throw new DTException("no CI given");
        }
        long now = System.currentTimeMillis();
        if (m_downtimes == null || now - m_loadedAt >= m_config.getRefreshRate() * MILLIS_PER_MINUTE) {
            load(now);
        }
        List<DTDowntime> result = new ArrayList<DTDowntime>();
        for (DTDowntime downtime : m_downtimes) {
            if (downtime.getEntities().contains(entity) && (context == null || hasContext(downtime, context))) {
                result.add(downtime);
            }
        }
        return result;
    }

    private void load(long now) {
        long from = now - m_config.getPastRange() * MILLIS_PER_MINUTE;
        long to = now + m_config.getFutureRange() * MILLIS_PER_MINUTE;
        List<DTDowntime> downtimes = new ArrayList<DTDowntime>();
        for (DTDowntime downtime : DTLCacheFactory.getDowntimes(m_config.getCustomerID())) {
            if (downtime.getSchedule().overlaps(from, to)) {
                downtimes.add(downtime);
            }
        }
        m_downtimes = downtimes;
        m_loadedAt = now;
    }

    private static boolean hasContext(DTDowntime downtime, DTContextConstants context) {
        for (DTContext c : downtime.getContexts()) {
            if (c.getName().equals(context.getName())) {
                return true;
            }
        }
        return false;
    }
}
