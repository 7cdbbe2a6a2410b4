/*
 * Checks that the statistics logger never reaches the store while the feature service, initialized
 * under deployment "OMI", reports full event management off. The store is a proxy that records
 * each method name and throws. The logger's static flush interval is shortened by reflection so
 * the 200 ms sleep spans about ten flushes, and it is restored in the finally block with the
 * logger and feature service torn down.
 */
package com.hp.opr.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.hp.bsm.deployment.DeploymentQuery;
import com.hp.opr.common.features.Feature;
import com.hp.opr.common.features.impl.FeatureServiceImpl;
import com.hp.opr.common.model.EventStatisticsType;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.StoreSessionBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EventStatisticsLoggerImplTest {

    @AfterEach
    void undeploy() {
        // The deployment property is global, so it is cleared to keep "OMI" from leaking into
        // other tests.
        System.clearProperty(DeploymentQuery.ACTIVE_PROPERTY);
    }

    @Test
    void nothingIsStoredWhileTheLicenceCheckKeepsFullEventManagementOff() throws Exception {
        System.setProperty(DeploymentQuery.ACTIVE_PROPERTY, "OMI");
        FeatureServiceImpl features = new FeatureServiceImpl();
        features.initialize();
        List<String> storeCalls = new CopyOnWriteArrayList<String>();
        // Every call on this store is recorded before it throws, so any attempt to store shows up
        // in storeCalls.
        StoreSessionBuilder store = (StoreSessionBuilder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {StoreSessionBuilder.class}, (p, m, a) -> {
                    storeCalls.add(m.getName());
                    throw new StoreAccessException("no store here");
                });
        // store every 20 ms instead of every five minutes
        Field interval = EventStatisticsLoggerImpl.class.getDeclaredField("s_intervalMillis");
        interval.setAccessible(true);
        // The interval is static and shared by every logger in the JVM, hence the saved value put
        // back at the end.
        long fiveMinutes = interval.getLong(null);
        interval.setLong(null, 20);
        EventStatisticsLoggerImpl logger = new EventStatisticsLoggerImpl(store, features);
        try {
            // Precondition: without this the check at the end would prove nothing.
            assertFalse(features.isFeatureEnabled(Feature.FULL_EVENT_MANAGEMENT));
            logger.init();
            logger.addMetricValue(EventStatisticsType.RECEIVED, 5);
            // 200 ms at 20 ms per interval gives about ten chances to store the RECEIVED value of
            // 5.
            Thread.sleep(200);
        } finally {
            logger.destroy();
            features.destroy();
            interval.setLong(null, fiveMinutes);
        }
        // An empty list means no method of the store was invoked at all, not even to open a
        // session.
        assertEquals(List.of(), storeCalls);
    }
}
