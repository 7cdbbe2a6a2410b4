package com.hp.opr.common.util;

import com.hp.opr.common.model.EventStatisticsType;

/**
 * A EventStatisticsLogger.
 *
 */
public interface EventStatisticsLogger {

    /**
     * Saves the events statistics type for later logging to the database using the
     * StoreSessionBuilder implementation provided in the constructor.
     *
     * @param metricName
     *            name of the metrics
     * @param metricValue
     *            value of the metrics
     *
     */
    void addMetricValue(EventStatisticsType metricName, long metricValue);

}
