/*
 * Checks that, once CliUtil's zone is UTC, formatting a date gives the same text as the call with
 * true.
 */
package com.hp.opr.common.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class CliUtilTest {

    @Test
    void datesAreWrittenInUtcOnceTheZoneIsSetToUtc() {
        TimeZone before = CliUtil.getTimeZone();
        Date date = new Date(86400000L);
        CliUtil.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The zone is static state, so it is restored in finally.
        try {
            assertEquals(CliUtil.formatDate(date, true), CliUtil.formatDate(date));
        } finally {
            CliUtil.setTimeZone(before);
        }
    }
}
