package com.hp.opr.common.features;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.bsm.deployment.DeploymentQuery;
import com.hp.opr.common.features.impl.FeatureServiceImpl;
import com.hp.opr.common.features.impl.FeatureUtil;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FeatureServiceTest {

    @AfterEach
    void undeploy() {
        System.clearProperty(DeploymentQuery.ACTIVE_PROPERTY);
    }

    @Test
    void withTheRefusingLicenceManagerNoLicensedFeatureIsOn() {
        System.setProperty(DeploymentQuery.ACTIVE_PROPERTY, String.join(",", FeatureServiceImpl.OMI,
                FeatureServiceImpl.CUSTOMRULES, FeatureServiceImpl.TBEC, FeatureServiceImpl.SAM, FeatureServiceImpl.UC));
        FeatureServiceImpl service = new FeatureServiceImpl();
        service.initialize();
        try {
            for (Feature feature : Feature.values()) {
                boolean expected = feature.requiredLicences().isEmpty() && feature.enabledWithOMi();
                assertEquals(expected, service.isFeatureEnabled(feature), feature.name());
                assertEquals(expected, service.isFeatureEnabledForProcessing(feature), feature.name());
            }
        } finally {
            service.destroy();
        }
        // the same for callers that use the shared service
        assertFalse(FeatureUtil.isFeatureEnabled(Feature.FULL_EVENT_MANAGEMENT));
        assertFalse(FeatureUtil.isFeatureEnabled(Feature.EVENT_STORE));
    }
}
