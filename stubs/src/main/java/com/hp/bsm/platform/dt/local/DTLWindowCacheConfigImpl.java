// Stand-in for the settings bean of a platform local downtime cache (see DTLWindowCacheConfig).
package com.hp.bsm.platform.dt.local;

public class DTLWindowCacheConfigImpl implements DTLWindowCacheConfig {

    private int m_customerId;
    private int m_refreshRate;
    private int m_pastRange;
    private int m_futureRange;

    @Override
    public int getCustomerID() {
        return m_customerId;
    }

    public void setCustomerID(int customerId) {
        m_customerId = customerId;
    }

    @Override
    public int getRefreshRate() {
        return m_refreshRate;
    }

    public void setRefreshRate(int refreshRateMinutes) {
        m_refreshRate = refreshRateMinutes;
    }

    @Override
    public int getPastRange() {
        return m_pastRange;
    }

    public void setPastRange(int pastRangeMinutes) {
        m_pastRange = pastRangeMinutes;
    }

    @Override
    public int getFutureRange() {
        return m_futureRange;
    }

    public void setFutureRange(int futureRangeMinutes) {
        m_futureRange = futureRangeMinutes;
    }
}
