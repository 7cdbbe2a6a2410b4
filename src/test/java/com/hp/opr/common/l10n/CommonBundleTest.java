/*
 * Checks that CommonBundle keys resolve to text for each locale, and that message arguments are
 * filled into that text, both directly and through an exception built from a key.
 */
package com.hp.opr.common.l10n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hp.opr.common.exception.InvalidArgumentException;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class CommonBundleTest {

    @Test
    void bundleTextWinsOverTheDefaultText() {
        assertEquals("Kritisch", CommonBundle.SEV_CRITICAL_KEY.getString(Locale.GERMAN));
        assertEquals("Critical", CommonBundle.SEV_CRITICAL_KEY.getString(Locale.ENGLISH));
        assertEquals("MM/DD/YYYY", CommonBundle.theBundle().getMessage("opr.fx.date.dateformat", Locale.GERMAN));
        // A key the bundle lacks gives null from getMessage rather than an exception.
        assertNull(CommonBundle.theBundle().getMessage("no.such.key", Locale.ENGLISH));
    }

    @Test
    void argumentsArePutIntoTheText() {
        assertEquals("The Action Server on host 'h1' failed to communicate to the agent on node 'n1'.",
                CommonBundle.ACTIONSRV_COMM_FAILED.getMessage(Locale.ENGLISH, "h1", "n1"));
        // The exception formats its bundle key with the given argument, so its getMessage returns
        // the finished English sentence.
        assertEquals("Event control returned from server 's1'.",
                new InvalidArgumentException(CommonBundle.EVENT_SYNC_CONTROL_RETURNED, "s1").getMessage());
    }
}
