/*
 * Checks that EventPriorityProviderImpl derives an event's priority from its severity and from the
 * business impact recorded for its related CI under a customer id. Impacts are set through
 * BusinessImpactApiFactory before init. A batch call writes the priority onto each event, and
 * single calls return it. The provider is destroyed at the end.
 */
package com.hp.opr.common.eventpriority;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.am.bac.bis.api.BusinessImpactApiFactory;
import com.hp.am.bac.bis.api.common.BusinessImpactValue;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;

import java.util.List;

import org.junit.jupiter.api.Test;

class EventPriorityProviderTest {

    /**
     * With a null ciId the event has no related CI.
     */
    private static Event event(Severity severity, String ciId) {
        Event event = new Event();
        event.setSeverity(severity);
        if (ciId != null) {
            event.setRelatedCi(new ConfigurationItemReference(ciId, "node"));
        }
        return event;
    }

    @Test
    void priorityComesFromSeverityAndTheBusinessImpactOfTheCi() {
        BusinessImpactApiFactory.setBusinessImpact(1, "shop", BusinessImpactValue.High);
        BusinessImpactApiFactory.setBusinessImpact(1, "wiki", BusinessImpactValue.MediumLow);
        EventPriorityProviderImpl provider = new EventPriorityProviderImpl(new BisApiFactory());
        provider.init();

        Event shop = event(Severity.NORMAL, "shop");
        Event wiki = event(Severity.CRITICAL, "wiki");
        Event other = event(Severity.CRITICAL, "other");
        Event noCi = event(Severity.CRITICAL, null);
        provider.calculatePriority(1, List.<ModifiableEvent>of(shop, wiki, other, noCi));
        // NORMAL on the High-impact "shop" gives MEDIUM, and CRITICAL on the MediumLow "wiki"
        // gives HIGH. CRITICAL on "other", which has no impact set, also gives MEDIUM. An event
        // with no related CI gets NONE.
        assertEquals(Priority.MEDIUM, shop.getPriority());
        assertEquals(Priority.HIGH, wiki.getPriority());
        assertEquals(Priority.MEDIUM, other.getPriority());
        assertEquals(Priority.NONE, noCi.getPriority());

        // MAJOR on the High-impact CI gives HIGHEST.
        assertEquals(Priority.HIGHEST, provider.calculatePriority(1, event(Severity.MAJOR, "shop")));
        // the impacts are the customer's own
        assertEquals(Priority.LOW, provider.calculatePriority(2, Severity.WARNING, shop.getRelatedCi()));
        provider.destroy();
    }
}
