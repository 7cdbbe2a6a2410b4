package com.hp.opr.common.store;

import com.hp.opr.common.model.EventStatistics;
import com.hp.opr.common.model.EventStatisticsDTO;
import com.hp.opr.common.model.EventStatisticsType;

import java.util.Date;
import java.util.List;

/**
 * Access to persisted event statistics.
 */
public interface EventStatisticsAccess {

    /**
     * Persists the given event statistics entry.
     * @param eventStatistics
     */
    EventStatistics addEventStatistics(EventStatistics eventStatistics);
    
    /**
     * Adds all event statistics entries and persists them.
     * @param eventStatistics
     */
    List<EventStatistics> addEventStatistics(List<EventStatistics> eventStatistics);

    /**
     * Deletes the given event statistics
     * @param eventStatistics
     */
    void deleteEventStatistics(EventStatistics eventStatistics);

    /**
     * Deletes all event statistics between the given start and end date.
     * @param start The start date.
     * @param end The end date.
     */
    void deleteEventStatistics(Date start, Date end);

    /**
     * Returns all persisted event statistics between the given start date 
     * and the end date. 
     * @param start The start date
     * @param end The end date
     * @return a list of event statistics between the given start and end date, 
     * it might be empty. All event types and all intervals are returned.
     */
    List<EventStatistics> getEventStatistics(Date start, Date end);
    
    /**
     * Same date range, restricted to one event type.
     */
    List<EventStatistics> getEventStatistics(Date start, Date end, EventStatisticsType eventType);
    /**
     * Same date range, restricted to entries of the given interval.
     */
    List<EventStatistics> getEventStatistics(Date start, Date end, long forRequestedInterval);
    /**
     * Returns the summed event counts over all available EventStatisticsTypes. 
     * @param start
     * @param end
     */
    List<EventStatisticsDTO> getSummedEventStatistics(Date start, Date end, long forRequestedInterval);

    /**
     * Start date of the most recent stored entry.
     */
    Date getLatestStartDate();
    /**
     * Start date of the oldest stored entry.
     */
    Date getFirstStartDate();
    /**
     * Start date of the oldest stored entry with the given interval.
     */
    Date getFirstStartDateForInterval(long interval);
}
