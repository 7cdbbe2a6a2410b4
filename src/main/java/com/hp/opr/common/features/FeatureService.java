/*
 * Contract for asking whether a feature is enabled overall or for processing, for registering
 * change listeners, and for refreshing status.
 */
package com.hp.opr.common.features;

public interface FeatureService {

    boolean isFeatureEnabled (Feature feature);
    
    boolean isFeatureEnabledForProcessing(Feature feature);
    
    void registerForChanges (FeatureChangeListener listener);

    void deregisterFromChanges (FeatureChangeListener listener);
    
    static final long MILLIES_PER_SECOND = 1000;
    static final long MILLIES_PER_MINUTE = MILLIES_PER_SECOND * 60;
    /**
     * 1000 × 60 × 10 = 600000 ms, ten minutes.
     */
    static final long REFRESH_INTERVAL = MILLIES_PER_MINUTE * 10;
    public void refreshFeatureStatus();
    
}
