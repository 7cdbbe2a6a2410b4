// Stand-in for the settings of a platform local downtime cache: the customer, how often it
// reloads, and how far into the past and the future (minutes) it keeps downtimes.
package com.hp.bsm.platform.dt.local;

public interface DTLWindowCacheConfig {

    int getCustomerID();

    int getRefreshRate();

    int getPastRange();

    int getFutureRange();
}
