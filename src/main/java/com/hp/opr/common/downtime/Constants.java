/*
 * Property keys whose integer values DowntimeProvider reads as minute counts for the downtime
 * cache refresh interval and time ranges.
 */
package com.hp.opr.common.downtime;

public final class Constants {

    public static final String REFRESH_RATE_MINUTES_KEY = "opr.downtime.refreshTimeIntervalMinutes";
    public static final String HISTORY_RANGE_MINUTES_KEY = "opr.downtime.historyRangeMinutes";
    public static final String LOOK_AHEAD_RANGE_MINUTES_KEY = "opr.downtime.lookAheadRangeMinutes";


    private Constants() {
    }
}
