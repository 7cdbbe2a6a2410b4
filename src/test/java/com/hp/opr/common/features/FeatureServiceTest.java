/*
 * Covers two areas. The first is the feature switches of FeatureServiceImpl when the licence
 * manager grants nothing. The second is the counting of target connectors from stored events:
 * LicensingControllerBean and TargetConnectorCounter store the counts, and CapacityStatusBean
 * reads them. The active deployment property is set by a test and cleared after every test, so it
 * cannot leak into later tests. The capacity test runs on a TestStore in a temporary directory and
 * stops it in finally.
 */
package com.hp.opr.common.features;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.bsm.deployment.DeploymentQuery;
import com.hp.bsm.platform.license.LicensedItem;
import com.hp.opr.common.features.impl.CapacityStatusBean;
import com.hp.opr.common.features.impl.FeatureServiceImpl;
import com.hp.opr.common.features.impl.FeatureUtil;
import com.hp.opr.common.features.impl.LicensingControllerBean;
import com.hp.opr.common.features.impl.TargetConnectorCounter;
import com.hp.opr.common.features.model.TargetConnectorCountState;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.ResolutionHints;
import com.hp.opr.common.store.DbTaskExecutor;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.TestStore;

import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FeatureServiceTest {

    @AfterEach
    void undeploy() {
        System.clearProperty(DeploymentQuery.ACTIVE_PROPERTY);
    }

    @Test
    void withTheRefusingLicenceManagerNoLicensedFeatureIsOn() {
        // Marks OMI, custom rules, TBEC, SAM and UC as deployed, so only licensing can turn a
        // feature off.
        System.setProperty(DeploymentQuery.ACTIVE_PROPERTY, String.join(",", FeatureServiceImpl.OMI,
                FeatureServiceImpl.CUSTOMRULES, FeatureServiceImpl.TBEC, FeatureServiceImpl.SAM, FeatureServiceImpl.UC));
        FeatureServiceImpl service = new FeatureServiceImpl();
        service.initialize();
        try {
            for (Feature feature : Feature.values()) {
                // With no licence granted, a feature may be on only if it needs no licence and is
                // enabled with OMi; the plain check and the processing check must both agree with
                // that.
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

    /**
     * Opens and closes its own session for each read, so the polling loop below never keeps a
     * session open between reads.
     */
    private static TargetConnectorCountState latestCount(TestStore store) {
        StoreSession session = store.m_builder.createSession();
        try {
            return session.getTargetConnectorCountStateAccess().getLatestCountState();
        } finally {
            session.close();
        }
    }

    @Test
    void eventNodesCountedAndStoredAndTheCapacityAnsweredFromTheDatabase(@TempDir Path dir) throws Exception {
        TestStore store = new TestStore(dir, "capacity");
        try {
            StoreSession session = store.m_builder.createSession();
            // two nodes, and one host known by its DNS name only
            for (String node : new String[] {"n1", "n2", "n2", null}) {
                Event event = new Event(UUID.randomUUID(), 1L);
                event.setType("BSMC_Message");
                event.setNode(node == null ? null : new ConfigurationItemReference(node, "node"));
                event.setNodeHints(new ResolutionHints());
                event.getNodeHints().setDnsName("host.example.org");
                session.getEventAccess().addEvent(event);
            }
            session.commit();
            session.close();

            // no count stored yet, so the controller counts at once
            LicensingControllerBean controller = new LicensingControllerBean(null,
                    new TargetConnectorCounter(store.m_builder), store.m_builder);
            controller.init();
            // Polls up to 100 times, 100 ms apart, about ten seconds in all, until the controller
            // has stored a count.
            for (int i = 0; i < 100 && latestCount(store) == null; i++) {
                Thread.sleep(100);
            }
            controller.destroy();
            // n1, n2 (counted once despite two events) and the DNS-named host give 3.
            assertEquals(3, latestCount(store).getNumberOfTargetConnectors());
            // The recount stores a second count of 4 from four node ids.
            new TargetConnectorCounter(store.m_builder).recount(Map.of("NODE_ID", List.of("n1", "n2", "n3", "n4")));

            // For the target-connector item the capacity is worked out from the two stored counts,
            // 3 and 4.
            CapacityStatusBean capacity = new CapacityStatusBean();
            capacity.setDbTaskExecutor(new DbTaskExecutor());
            capacity.setFeature(new LicensedItem(6508, "target connectors"));
            assertEquals(4, capacity.getCurrentCapacity(1)); // (3 + 4) / 2 rounded
            // Writes three licence product rows straight into the table: two for "agent" and one
            // for "other".
            new DbTaskExecutor().executeDbTask(connection -> {
                try (PreparedStatement insert = connection.prepareStatement(
                        "insert into LIC_PRODUCT_COUNT (PRODUCT_NAME, LIC_MANAGER) values (?, ?)")) {
                    for (String product : new String[] {"agent", "agent", "other"}) {
                        insert.setString(1, product);
                        insert.setString(2, "manager");
                        insert.executeUpdate();
                    }
                }
                return null;
            });
            capacity.setFeature(new LicensedItem(1, "agent"));
            // For the "agent" item the capacity is the number of rows with that product name, 2;
            // the "other" row is left out.
            assertEquals(2, capacity.getCurrentCapacity(1));
        } finally {
            store.stop();
        }
    }
}
