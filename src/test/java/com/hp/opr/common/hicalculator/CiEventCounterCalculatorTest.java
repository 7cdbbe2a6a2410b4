/*
 * Tests the counting of unresolved and unassigned events per severity as an event arrives, changes
 * and closes, and as its CI reference is removed and added. The calculator writes into two
 * EventKPIDelta objects, one for the CI and one for the event's category, which an
 * EventKpiDeltaRetriever stub hands out. assertCounts checks that both hold the same numbers. The
 * second test puts a recording HealthIndicatorsAccess into a Spring context reached through
 * SpringManager, so MarbleHealthSubmitter's output lands in a list.
 */
package com.hp.opr.common.hicalculator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.bsm.platform.ble.marble.input.HI;
import com.hp.bsm.platform.ble.marble.input.HealthIndicatorsAccess;
import com.hp.opr.common.health.HealthSubmittal;
import com.hp.opr.common.health.MarbleHealthSubmitter;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.hicalc.EventKPIDelta;
import com.hp.opr.common.model.hicalc.SeverityCounters;
import com.hp.opr.common.store.hbn_impl.EventKpiDeltaRetriever;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.mercury.am.platform.act.common.ResultStatus;
import com.mercury.infra.adapter.SpringManager;
import com.mercury.infra.setting.SettingsFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.GenericApplicationContext;

class CiEventCounterCalculatorTest {

    /**
     * Delta the stub returns for the CI itself.
     */
    private final EventKPIDelta m_ci = new EventKPIDelta();
    /**
     * Delta the stub returns for the event's category.
     */
    private final EventKPIDelta m_ciDb = new EventKPIDelta();
    private final EventKpiDeltaRetriever m_deltas = new EventKpiDeltaRetriever() {
        @Override
        public EventKPIDelta get() {
            return m_ci;
        }

        @Override
        public EventKPIDelta getDeltaForCategory() {
            return m_ciDb;
        }
    };

    /**
     * Copies old with the copy constructor and replaces only severity, assigned user and state, so
     * each step below starts from the previous event.
     */
    private static Event change(Event old, Severity severity, int userId, LifecycleState state) {
        Event event = new Event(old);
        event.setSeverity(severity);
        event.setAssignedUserId(userId);
        event.setState(state);
        return event;
    }

    /**
     * Both deltas must match, since the test event's subcategory "db" is the only configured
     * category.
     */
    private void assertCounts(Severity severity, int unresolved, int unassigned) {
        for (EventKPIDelta delta : new EventKPIDelta[] { m_ci, m_ciDb }) {
            SeverityCounters counters = delta.getUnresolvedCounters();
            assertEquals(unresolved, counters.getSeverityCounter(severity), "unresolved " + severity);
            assertEquals(unassigned, delta.getUnassignedCounters().getSeverityCounter(severity), "unassigned " + severity);
        }
    }

    @Test
    void countersMoveAsEventsArriveChangeSeverityAreAssignedAndClose(@TempDir Path dir) throws Exception {
        // Configures the categories "db" and "bad*cat"; only one survives, so "bad*cat" is not
        // accepted as a category.
        Path settings = Files.writeString(dir.resolve("settings.properties"), "opr/opr.hicalc.categories=db; bad*cat\n");
        System.setProperty(SettingsFactory.SETTINGS_FILE_PROPERTY, settings.toString());
        HiCategoryProvider categories = new HiCategoryProvider(new SettingsManagerConfiguration());
        System.clearProperty(SettingsFactory.SETTINGS_FILE_PROPERTY);
        categories.init();
        // The unresolved HI name is "UnresolvedEvents_" followed by the category.
        assertEquals("UnresolvedEvents_db", categories.getUnresolvedHiName("db"));
        assertEquals(1, categories.getCategories().size());
        CiEventCounterCalculatorBlImpl calculator = new CiEventCounterCalculatorBlImpl(categories);

        Event arrived = new Event();
        arrived.setSubCategory("db");
        arrived.setSeverity(Severity.MAJOR);
        arrived.setState(LifecycleState.OPEN);
        // An OPEN MAJOR event with no user counts once as unresolved and once as unassigned.
        calculator.newEvent(arrived, m_deltas);
        assertCounts(Severity.MAJOR, 1, 1);

        Event critical = change(arrived, Severity.CRITICAL, -1, LifecycleState.IN_PROGRESS);
        // The severity change moves both counters from MAJOR to CRITICAL; IN_PROGRESS still counts
        // as unresolved, and user -1 still as unassigned.
        calculator.propertiesChanged(critical, arrived, m_deltas);
        assertCounts(Severity.MAJOR, 0, 0);
        assertCounts(Severity.CRITICAL, 1, 1);

        Event assigned = change(critical, Severity.MAJOR, 5, LifecycleState.IN_PROGRESS);
        // Assigning user 5 removes the event from the unassigned count, while the unresolved count
        // follows the severity back to MAJOR.
        calculator.propertiesChanged(assigned, critical, m_deltas);
        assertCounts(Severity.CRITICAL, 0, 0);
        assertCounts(Severity.MAJOR, 1, 0);

        // Removing the CI reference takes the event out of the counts. Adding it back restores
        // only the unresolved count, because the event is now assigned.
        calculator.ciRefDeleted(assigned, m_deltas);
        assertCounts(Severity.MAJOR, 0, 0);
        calculator.ciRefAdded(assigned, m_deltas);
        assertCounts(Severity.MAJOR, 1, 0);

        Event closed = change(assigned, Severity.MAJOR, 5, LifecycleState.CLOSED);
        // Closing the event removes it from the unresolved count.
        calculator.propertiesChanged(closed, assigned, m_deltas);
        assertCounts(Severity.MAJOR, 0, 0);
    }

    @Test
    void healthValuesGoToThePlatformOneBatchPerCustomer() {
        List<String> received = new ArrayList<String>();
        // Records each HI as "customer:ci:type:status", so the test can check order and batching.
        HealthIndicatorsAccess access = (customerId, his) -> {
            for (HI hi : his) {
                received.add(customerId + ":" + hi.getCiId() + ":" + hi.getType() + ":" + hi.getStatus());
            }
        };
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean("ble.HealthIndicatorsAccess", HealthIndicatorsAccess.class, () -> access);
        context.refresh();
        SpringManager.getInstance().setApplicationContext(context);
        MarbleHealthSubmitter submitter = new MarbleHealthSubmitter();
        submitter.init();

        HealthSubmittal submittal = submitter.newSubmittal();
        submittal.provide("ci-1", HiDefinition.UNRESOLVED_ID, "v", 2.0, Severity.MAJOR, new Date());
        submittal.provide("ci-2", HiDefinition.UNRESOLVED_ID, "v", 1.0, Severity.NORMAL, new Date());
        // provide only collects values; nothing reaches the platform yet.
        assertEquals(0, received.size());
        // Reset for customer 2 first sends the values collected for customer 1. The received
        // status for NORMAL is INFORMATIONAL and for MAJOR is MAJOR.
        submittal.reset(2, "ci-3", null, HiDefinition.UNASSIGNED_ID, "v", new Date());
        assertEquals(List.of("1:ci-1:" + HiDefinition.UNRESOLVED_ID + ":" + ResultStatus.MAJOR.getValueInt(),
                "1:ci-2:" + HiDefinition.UNRESOLVED_ID + ":" + ResultStatus.INFORMATIONAL.getValueInt()), received);
        // submit sends the batch that holds the reset of ci-3 for customer 2, with status
        // INFORMATIONAL.
        submittal.submit();
        assertEquals("2:ci-3:" + HiDefinition.UNASSIGNED_ID + ":" + ResultStatus.INFORMATIONAL.getValueInt(), received.get(2));
        submitter.destroy();
        // Removes the context from the shared SpringManager singleton so later tests don't reach
        // this recording lambda.
        SpringManager.getInstance().setApplicationContext(null);
        context.close();
    }
}
