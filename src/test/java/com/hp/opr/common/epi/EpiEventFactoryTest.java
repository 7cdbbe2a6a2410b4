/*
 * Checks the scripting view of a stored event that EpiEventFactory builds. The view reads fields
 * through the scripting API types and reports whether a script changed it. copyChangesInto writes
 * only the fields that were set onto another Event. A read-only view throws
 * UnsupportedOperationException from each setter tried, including those of its nested match info.
 * Each test builds a fresh event with storedEvent, so the tests share no state.
 */
package com.hp.opr.common.epi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.api.scripting.LifecycleState;
import com.hp.opr.api.scripting.Severity;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.MatchInfo;
import com.hp.opr.common.model.PolicyType;
import com.hp.opr.common.model.Priority;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class EpiEventFactoryTest {

    /**
     * Fills a text field, severity, priority, state, one custom attribute keyed "Owner" and match
     * info, so each kind of field has a value to read through the view and a value copying could
     * overwrite.
     */
    private static Event storedEvent() {
        Event event = new Event(UUID.randomUUID());
        event.setTitle("disk full");
        event.setDescription("on /var");
        event.setSeverity(com.hp.opr.common.model.Severity.MAJOR);
        event.setPriority(Priority.HIGH);
        event.setState(com.hp.opr.common.model.LifecycleState.OPEN);
        event.addCustomAttribute("Owner", "ops");
        MatchInfo matchInfo = new MatchInfo();
        matchInfo.setPolicyName("disk");
        matchInfo.setPolicyType(PolicyType.LOGFILE);
        event.setMatchInfo(matchInfo);
        return event;
    }

    @Test
    void scriptChangesAreCopiedBackAndUntouchedFieldsStay() {
        Event stored = storedEvent();
        EpiEventImpl epi = new EpiEventFactory().createEpiEvent(stored);
        assertEquals("disk full", epi.getTitle());
        assertEquals(Severity.MAJOR, epi.getSeverity());
        assertEquals(com.hp.opr.api.scripting.PolicyType.LOGFILE, epi.getMatchInfo().getPolicyType());
        // The attribute was stored as "Owner" and is found as "OWNER", so custom attribute lookup
        // in the view ignores case.
        assertEquals("ops", epi.getCustomAttribute("OWNER"));
        // A new view reports no changes even though it was filled from the stored event; only the
        // setters called below turn isModified on.
        assertFalse(epi.isModified());

        epi.setTitle("disk almost full");
        epi.setSeverity(Severity.CRITICAL);
        epi.setState(LifecycleState.IN_PROGRESS);
        epi.addCustomAttribute("ticket", "42");
        assertTrue(epi.isModified());

        // target is a separate Event that shares only the id and has its own description, so any
        // field on it that differs afterwards came from the view's changes.
        Event target = new Event(stored.getId());
        target.setDescription("kept");
        epi.copyChangesInto(target);
        assertEquals("disk almost full", target.getTitle());
        assertEquals(com.hp.opr.common.model.Severity.CRITICAL, target.getSeverity());
        assertEquals(com.hp.opr.common.model.LifecycleState.IN_PROGRESS, target.getState());
        // "ticket" was added in lower case and is found with an upper-case CaseInsensitiveString
        // key.
        assertEquals("42", target.getCustomAttribute(new com.hp.opr.common.util.CaseInsensitiveString("TICKET")));
        // The description was never set through the view, so copying must keep "kept" rather than
        // bring back "on /var".
        assertEquals("kept", target.getDescription());
        // Match info was only read, not set, so it is not copied and target's stays null.
        assertNull(target.getMatchInfo());
    }

    @Test
    void readOnlyEventAndItsPartsRefuseChanges() {
        EpiEventImpl epi = new EpiEventFactory().createReadOnlyEvent(storedEvent());
        assertThrows(UnsupportedOperationException.class, () -> epi.setTitle("x"));
        assertThrows(UnsupportedOperationException.class, () -> epi.addCustomAttribute("a", "b"));
        assertThrows(UnsupportedOperationException.class, () -> epi.addAnnotation("note", "admin"));
        assertThrows(UnsupportedOperationException.class, () -> epi.getMatchInfo().setPolicyName("x"));
        // Every setter threw before changing anything, so the view still reports no modification.
        assertFalse(epi.isModified());
    }

    @Test
    void scriptChangesOfTheCisTheCorrelationRuleAndTheMatchedConditionAreCopiedBack() {
        EpiEventImpl epi = new EpiEventFactory().createEpiEvent(storedEvent());
        epi.setRelatedCiId("ci-2", "host");
        // One CI setter is enough to mark the view modified.
        assertTrue(epi.isModified());
        epi.setNode("node-2", "node");
        epi.setSourceCi("source-2", "host");
        CorrelationRuleReferenceImpl rule = new CorrelationRuleReferenceImpl(false);
        rule.setId(UUID.randomUUID());
        epi.setCorrelationRule(rule);
        com.hp.opr.api.scripting.MatchInfo match = new com.hp.opr.api.scripting.MatchInfo(false);
        match.setConditionName("disk above 90%");
        epi.setMatchInfo(match);

        // The target's id is unrelated to the stored event's, and the changes are copied all the
        // same.
        Event target = new Event(UUID.randomUUID());
        epi.copyChangesInto(target);
        assertEquals(new ConfigurationItemReference("ci-2", "host"), target.getRelatedCi());
        assertEquals(new ConfigurationItemReference("node-2", "node"), target.getNode());
        assertEquals(new ConfigurationItemReference("source-2", "host"), target.getSourceCi());
        // The rule reference reaches the target only as its id, stored as the correlator id.
        assertEquals(rule.getId(), target.getCorrelatorId());
        assertEquals("disk above 90%", target.getMatchInfo().getConditionName());
    }
}
