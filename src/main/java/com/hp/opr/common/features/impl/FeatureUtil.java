/*
 * Gives static access to one shared FeatureServiceImpl, created and initialized on the first call
 * to any of the three static methods.
 */
package com.hp.opr.common.features.impl;

import com.hp.opr.common.features.Feature;
import com.hp.opr.common.features.FeatureChangeListener;
import com.hp.opr.common.features.FeatureService;

/**
 * Static access to a lazily created, shared feature service.
 *
 *
 */
public final class FeatureUtil
{

    private FeatureUtil() {
        super();
    }


    private static FeatureServiceImpl s_featureService = null;

    /**
     * Synchronized so that concurrent first calls create and initialize only one instance. The
     * field is assigned before initialize, and initialize catches its own failures, so an instance
     * whose start failed is kept and not retried.
     */
    private static synchronized FeatureService getFeatureService() {
        if (s_featureService == null) {
            s_featureService = new FeatureServiceImpl();
            s_featureService.initialize();
        }
        return s_featureService;
    }


    public static boolean isFeatureEnabled (Feature feature)
    {
        return getFeatureService().isFeatureEnabled(feature);
    }


    public static void registerForChanges (FeatureChangeListener listener)
    {
        getFeatureService().registerForChanges(listener);
    }


    public static void deregisterFromChanges (FeatureChangeListener listener)
    {
        getFeatureService().deregisterFromChanges(listener);
    }
}
