/*
 * Verifies that the correlator label cache loads the labels of correlation rules and
 * stream-correlation scenarios from a test store, and that it notices later label edits. Both
 * items are saved and committed before init, so their first labels must come from the initial
 * load. Each later edit is committed in a new session, and the test waits for the registered
 * change listener to report the affected id before reading the new label.
 */
package com.hp.opr.common.model.correlation.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.opr.common.model.correlation.CorrelationRule;
import com.hp.opr.common.model.historyline.ComponentDetails;
import com.hp.opr.common.model.historyline.ComponentType;
import com.hp.opr.common.model.historyline.HistoryLineComponentResolver;
import com.hp.opr.common.model.streamcorrelation.config.CombinationScenario;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.TestStore;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CorrelatorLabelCacheTest {

    @Test
    void labelsOfRulesFoundByIdAndRenewedWhenTheLabelChanges(@TempDir Path dir) throws Exception {
        TestStore store = new TestStore(dir, "labels");
        CorrelationRule rule = new CorrelationRule(UUID.randomUUID());
        rule.setName("link-down");
        CombinationScenario scenario = new CombinationScenario(UUID.randomUUID());
        scenario.setLabel("Storm");
        scenario.setEventSets(new ArrayList<>());
        StoreSession session = store.m_builder.createSession();
        session.getCorrelationRuleAccess().addOrUpdateCorrelationRule(rule);
        session.getEventStreamCorrelationRuleAccess().save(scenario);
        session.commit();
        session.close();
        // The session builder and change listener are set before init is called.
        CorrelatorLabelCacheImpl labels = new CorrelatorLabelCacheImpl();
        labels.setStoreSessionBuilder(store.m_builder);
        labels.setHibernateChangeListener(store.m_changes);
        labels.init();
        BlockingQueue<Set<UUID>> changed = new LinkedBlockingQueue<>();
        labels.register(new CorrelatorLabelChangeListener() {
            public void correlatorsInserted(Set<UUID> ids) { }
            public void correlatorsLabelChanged(Set<UUID> ids) { changed.add(ids); }
            public void correlatorsDeleted(Set<UUID> ids) { }
        });
        try {
            // The rule has a name but no label yet, and its name is what the cache returns.
            assertEquals("link-down", labels.getLabel(rule.getId()));
            assertEquals("Storm", labels.getLabel(scenario.getId()));
            // An id the cache does not know gives an empty string, not null.
            assertEquals("", labels.getLabel(UUID.randomUUID()));

            rule.setLabel("Link down");
            session = store.m_builder.createSession();
            session.getCorrelationRuleAccess().addOrUpdateCorrelationRule(rule);
            session.commit();
            // poll waits up to ten seconds for the label-changed notification and returns null on
            // timeout, which fails the comparison.
            assertEquals(Set.of(rule.getId()), changed.poll(10, TimeUnit.SECONDS));
            assertEquals("Link down", labels.getLabel(rule.getId()));
            ComponentDetails details = new ComponentDetails();
            details.setComponentType(ComponentType.TBECRULE);
            details.setComponentId(rule.getId());
            // The history-line resolver reads the label through the still open session, so the
            // session is closed only after this check.
            assertEquals("Link down", new HistoryLineComponentResolver().getComponentLabel(session, details));
            session.close();

            scenario.setLabel("Flood");
            session = store.m_builder.createSession();
            session.getEventStreamCorrelationRuleAccess().update(scenario);
            session.commit();
            session.close();
            assertEquals(Set.of(scenario.getId()), changed.poll(10, TimeUnit.SECONDS));
            assertEquals("Flood", labels.getLabel(scenario.getId()));
        } finally {
            // The cache is destroyed before the store stops, also when an assertion fails.
            labels.destroy();
            store.stop();
        }
    }
}
