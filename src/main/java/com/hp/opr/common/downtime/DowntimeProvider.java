/*
 * Tells whether a CI is in downtime at a given time, and under which downtime categories, using a
 * local downtime cache sized from three minute-count settings. The configuration and cache factory
 * wrapper must be set before init, which builds the cache and registers an inner listener that
 * rebuilds it when any of those settings changes; destroy unregisters it. getDowntimeConfig scans
 * the CI's cached downtimes into a fresh DowntimeConfig.
 */
package com.hp.opr.common.downtime;

import com.hp.bsm.platform.dt.DTDowntime;
import com.hp.bsm.platform.dt.DTException;
import com.hp.bsm.platform.dt.conf.DTContext;
import com.hp.bsm.platform.dt.conf.DTContextConstants;
import com.hp.bsm.platform.dt.conf.DTContextValue;
import com.hp.bsm.platform.dt.conf.DTStatus;
import com.hp.bsm.platform.dt.local.DTLCache;
import com.hp.bsm.platform.dt.local.DTLWindowCacheConfigImpl;
import com.hp.bsm.platform.odb.BSMEntityID;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.ConfigurationListener;
import com.hp.opr.util.api.logger.Logger;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

public class DowntimeProvider {

    private static final Logger s_log = Logger.get(DowntimeProvider.class);

    private static final int CUSTOMER_ID = 1;

    /**
     * Volatile because the listener swaps in a new cache while other threads may read it; readers
     * see the new reference without locking.
     */
    private volatile DTLCache m_downtimeCache;
    private Configuration m_config;
    private final DowntimeSettingsChangeListener m_listener = new DowntimeSettingsChangeListener();
    private DTLCacheFactoryWrapper m_dtlCacheFactoryWrapper;

    public void setConfiguration(Configuration config) {
        m_config = config;
    }

    public void setDtlCacheFactoryWrapper(DTLCacheFactoryWrapper dtlCacheFactoryWrapper) {
        m_dtlCacheFactoryWrapper = dtlCacheFactoryWrapper;
    }

    public void init() {
        // The cache is built before the listener is added, so a settings change cannot rebuild
        // before the first cache exists.
        if (m_dtlCacheFactoryWrapper != null) {
            recreateDowntimeCache();
            m_config.addConfigurationListener(m_listener);
        } else {
            throw new IllegalStateException("DTLCacheFactoryWrapper is null");
        }
    }

    private void recreateDowntimeCache() {
        final DTLWindowCacheConfigImpl impl = new DTLWindowCacheConfigImpl();

        int historyRangeMin = m_config.getIntConfigValue(Constants.HISTORY_RANGE_MINUTES_KEY);
        // Each setting below 1, such as 0 or -5, is raised to 1 minute.
        if (historyRangeMin < 1) {
            historyRangeMin = 1;
        }
        int lookAheadRangeMin = m_config.getIntConfigValue(Constants.LOOK_AHEAD_RANGE_MINUTES_KEY);
        if (lookAheadRangeMin < 1) {
            lookAheadRangeMin = 1;
        }
        int refreshIntervalMin = m_config.getIntConfigValue(Constants.REFRESH_RATE_MINUTES_KEY);
        if (refreshIntervalMin < 1) {
            refreshIntervalMin = 1;
        }

        impl.setCustomerID(CUSTOMER_ID);
        impl.setRefreshRate(refreshIntervalMin);
        impl.setFutureRange(lookAheadRangeMin);    //in minutes
        impl.setPastRange(historyRangeMin);

        m_downtimeCache = m_dtlCacheFactoryWrapper.getLocalCache(impl);
    }


    public DowntimeConfig getDowntimeConfig(String ciId, Date timestamp) {
        DowntimeConfig dtResult = new DowntimeConfig();
        final BSMEntityID entityId = BSMEntityID.getID(ciId);
        try {
            final Collection<DTDowntime> downtimes = m_downtimeCache.getDowntimes(entityId, null);
            for (DTDowntime downtime : downtimes) {
                boolean takeDowntimeConfigIntoAccount = false;
                final Set<DTContext> contexts = downtime.getContexts();
                if (contexts != null) {
                    // Notifications set to YES make the downtime count; a reminder context only
                    // sets the flag when the schedule is in downtime at the timestamp.
                    for (DTContext context : contexts) {
                        final String name = context.getName();
                        if (DTContextConstants.NOTIFICATIONS.getName().equals(name)) {
                            DTContextValue value = context.getValue();
                            if (DTContextValue.YES.equals(value)) {
                                takeDowntimeConfigIntoAccount = true;
                                // Stops scanning this downtime's contexts, so a later reminder
                                // context is not examined.
                                break;
                            }
                        } else if (DTContextConstants.REMINDER.getName().equals(name)) {
                            if (downtime.getSchedule().getStatus(timestamp) == DTStatus.IN_DOWNTIME) {
                                dtResult.setIsReceivedInDowntime();
                            }

                        }
                    }
                }
                // Example: notifications YES, category 5 and a schedule in downtime at the
                // timestamp add 5 and set the flag; outside its schedule it adds nothing.
                if (takeDowntimeConfigIntoAccount) {
                    final DTStatus status = downtime.getSchedule().getStatus(timestamp);
                    if (DTStatus.IN_DOWNTIME.equals(status)) {
                        final Integer categoryId = downtime.getExtCategory().getID();
                        dtResult.addCategory(categoryId);
                        dtResult.setIsReceivedInDowntime();
                    }
                }
            }
        } catch (DTException e) {
            // The partial result gathered so far is returned instead of an exception.
            s_log.warn(e, "Error while retrieving downtimes ");
        }

        return dtResult;
    }

    public void destroy() {
        m_config.removeConfigurationListener(m_listener);
    }


    private final class DowntimeSettingsChangeListener implements ConfigurationListener {
        @Override
        public void configurationUpdated(String key) {
            // Other keys leave the cache alone.
            if (Constants.HISTORY_RANGE_MINUTES_KEY.equals(key)
                    || Constants.LOOK_AHEAD_RANGE_MINUTES_KEY.equals(key)
                    || Constants.REFRESH_RATE_MINUTES_KEY.equals(key)) {
                recreateDowntimeCache();
            }
        }
    }
}
