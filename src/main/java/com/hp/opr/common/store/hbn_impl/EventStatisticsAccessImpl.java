/*
 * Stores and reads time-bucketed event statistics through a shared store session, turning
 * Hibernate failures into store exceptions. Most public methods first require the session to be
 * open, then build a Criteria or HQL query over EventStatistics. Every failure path first asks
 * checkForNoDBConnection whether a missing database connection caused it; if so, a
 * ConnectionProblemException is raised instead of the generic StoreAccessException. Both save
 * methods go through doAddEventStatistics, the only place that rolls back and closes the session
 * on failure. Date ranges everywhere include the start date and exclude the end date.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.EventStatistics;
import com.hp.opr.common.model.EventStatisticsDTO;
import com.hp.opr.common.model.EventStatisticsType;
import com.hp.opr.common.store.ConnectionProblemException;
import com.hp.opr.common.store.EventStatisticsAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.db.api.NoDBConnectionException;
import com.hp.opr.util.api.logger.Logger;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.StaleObjectStateException;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;

public class EventStatisticsAccessImpl implements EventStatisticsAccess {

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public EventStatisticsAccessImpl(StoreSessionImpl storeSession) {
        // The session is shared rather than owned: this class never opens it, and closes it only
        // through rollbackAndClose when a save fails.
        m_storeSession = storeSession;
    }

    // ------------------------------------------------------------------------
    // Implementation of EventStatisticsAccess
    // ------------------------------------------------------------------------
    /**
     ** {@inheritDoc}
     **/
    @Override
    public EventStatistics addEventStatistics(EventStatistics eventStatistics) {
        ensureSessionIsOpen();
        // Wrapping the single item in a one-element list lets single and batch saves share one
        // path. doAddEventStatistics either throws or returns one entry per input, so the one
        // saved instance comes back here.
        List<EventStatistics> statsFromDb = doAddEventStatistics(Collections.singletonList(eventStatistics));
        if (null != statsFromDb && statsFromDb.size() == 1) {
            return statsFromDb.get(0);
        }
        return null;
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public List<EventStatistics> addEventStatistics(List<EventStatistics> eventStatistics) {
        ensureSessionIsOpen();
        return doAddEventStatistics(eventStatistics);
    }

    /**
     * Saves each entry in list order and returns a new list holding the same instances that were
     * passed in; an empty input yields an empty list. A failure partway through stops the loop, so
     * later entries are not saved.
     */
    private List<EventStatistics> doAddEventStatistics(List<EventStatistics> eventStatistics) {
        List<EventStatistics> statsFromDb = new LinkedList<>();
        try {
            for (EventStatistics statistics : eventStatistics) {
                m_storeSession.save(statistics);
                statsFromDb.add(statistics);
            }
            return statsFromDb;
        } catch (StaleObjectStateException e) {
            s_log.warn(e, "Caught StaleObjectStateException");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Data has been modified since editing started.", e);
        } catch (HibernateException e) {
            // This runs before the warning and the rollback, so a lost connection surfaces as
            // ConnectionProblemException without being logged here and without rollbackAndClose.
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot save event statistics in database.");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when saving event statistics", e);
        }
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public void deleteEventStatistics(EventStatistics eventStatistics) {
        ensureSessionIsOpen();
        try {
            m_storeSession.delete(eventStatistics);
        } catch (HibernateException e) {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while deleting event statistics", e);
        }
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public void deleteEventStatistics(Date startDate, Date endDate) {
        ensureSessionIsOpen();
        try {
            // Loads statistics of every type whose start date falls in [startDate, endDate) and
            // deletes them one by one. Read failures are already wrapped by getEventStatistics, so
            // this catch only sees errors from delete.
            List<EventStatistics> statList = getEventStatistics(startDate, endDate);
            for (EventStatistics statistics : statList) {
                m_storeSession.delete(statistics);
            }
        } catch (HibernateException e) {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while deleting event statistics", e);
        }
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public List<EventStatistics> getEventStatistics(Date startDate, Date endDate) {
        // A null type adds no metricName restriction, so statistics of all types in the range are
        // returned.
        return getEventStatistics(startDate, endDate, null);
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public List<EventStatistics> getEventStatistics(Date startDate, Date endDate, EventStatisticsType type) {
        ensureSessionIsOpen();
        try {
            Criteria criteria = m_storeSession.createCriteria(EventStatistics.class);
            // Example: with startDate 10:00 and endDate 11:00, a row starting at 10:00 is included
            // and one starting at 11:00 is not, so adjacent ranges never return the same row.
            criteria.add(Restrictions.ge("startDate", startDate));
            criteria.add(Restrictions.lt("startDate", endDate));
            criteria.addOrder(Order.asc("startDate"));
            if (null != type) {
                criteria.add(Restrictions.eq("metricName", type));
            }
            // The raw list from Criteria is cast unchecked; its elements are EventStatistics
            // because no projection is set.
            List list = criteria.list();
            return (List<EventStatistics>) list;

        } catch (HibernateException e) {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while getting event statistics", e);
        }
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public List<EventStatistics> getEventStatistics(Date startDate, Date endDate, long intervalSize) {
        ensureSessionIsOpen();
        try {
            Criteria criteria = m_storeSession.createCriteria(EventStatistics.class);
            criteria.add(Restrictions.ge("startDate", startDate));
            criteria.add(Restrictions.lt("startDate", endDate));
            // Only rows whose interval equals intervalSize exactly are returned, so here 0 matches
            // only rows stored with interval 0.
            criteria.add(Restrictions.eq("interval", intervalSize));
            criteria.addOrder(Order.asc("startDate"));
            List list = criteria.list();
            return (List<EventStatistics>) list;

        } catch (HibernateException e) {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while getting event statistics", e);
        }
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public List<EventStatisticsDTO> getSummedEventStatistics(Date startDate, Date endDate, long intervalSize) {
        ensureSessionIsOpen();
        try {
            Criteria criteria = m_storeSession.createCriteria(EventStatistics.class);
            criteria.add(Restrictions.ge("startDate", startDate));
            criteria.add(Restrictions.lt("startDate", endDate));
            // an interval size of 0 sums over all intervals
            if (intervalSize != 0L) {
                criteria.add(Restrictions.eq("interval", intervalSize));
            }
            ProjectionList projectionList = Projections.projectionList();
            // Groups by metricName and sums metricValue. The aliases must match EventStatisticsDTO
            // property names, because aliasToBean sets DTO fields by alias. Example: rows
            // (A,5,interval 60), (A,3,interval 300) and (B,2,interval 60) give A=8 and B=2 with
            // intervalSize 0, and A=5 and B=2 with intervalSize 60.
            projectionList.add(Projections.alias(Projections.groupProperty("metricName"), "metricName"));
            projectionList.add(Projections.alias(Projections.sum("metricValue"), "metricValue"));
            criteria.setProjection(projectionList);
            criteria.setResultTransformer(Transformers.aliasToBean(EventStatisticsDTO.class));

            List list = criteria.list();
            return (List<EventStatisticsDTO>) list;
        } catch (HibernateException e) {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while getting event statistics", e);
        }
    }
    
    /**
     ** {@inheritDoc}
     **/
    @Override
    public Date getLatestStartDate() {
        Date latestStartDate = null;
        try {
            // max over an empty table yields null, so null means no statistics are stored.
            latestStartDate = (Date) m_storeSession.createQuery("select max(i.startDate) from EventStatistics i").uniqueResult();
        } catch (HibernateException e) {
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot retrieve last statistics date");
            throw new StoreAccessException("Caught an exception! Cannot retrieve last statistics date", e);
        }

        return latestStartDate;
    }
    
    /**
     ** {@inheritDoc}
     **/
    @Override
    public Date getFirstStartDate() {
        Date firstStartDate = null;
        try {
            // min over an empty table yields null, just as in getLatestStartDate.
            firstStartDate = (Date) m_storeSession.createQuery("select min(i.startDate) from EventStatistics i").uniqueResult();
        } catch (HibernateException e) {
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot retrieve last statistics date");
            throw new StoreAccessException("Caught an exception! Cannot retrieve last statistics date", e);
        }

        return firstStartDate; 
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public Date getFirstStartDateForInterval(long intervalSize) {
        Date firstStartDate = null;
        try {
            Criteria criteria = m_storeSession.createCriteria(EventStatistics.class);
            // The rows are restricted to one interval size before the minimum start date is taken;
            // if no row has that interval, the projection yields null.
            criteria.add(Restrictions.eq("interval", intervalSize));

            ProjectionList projectionList = Projections.projectionList();
            projectionList.add(Projections.min("startDate"));
            criteria.setProjection(projectionList);

            firstStartDate = (Date) criteria.uniqueResult();

        } catch (HibernateException e) {
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot retrieve last statistics date");
            throw new StoreAccessException("Caught an exception! Cannot retrieve last statistics date", e);
        }
        return firstStartDate;
    }

    // ------------------------------------------------------------------------
    // Private methods
    // ------------------------------------------------------------------------
    private void checkForNoDBConnection(HibernateException e) {
        // Only the direct cause is checked. A NoDBConnectionException nested deeper counts as a
        // generic failure, and the caller throws its own StoreAccessException.
        if (e.getCause() instanceof NoDBConnectionException) {
            throw new ConnectionProblemException("Connection problem", e);
        }
    }

    private void ensureSessionIsOpen() {
        // The guard throws IllegalStateException, not a store exception, so callers see a closed
        // session as a usage error.
        if (!m_storeSession.isOpen()) {
            throw new IllegalStateException("Session to event statistics store is closed!");
        }
    }

    // ------------------------------------------------------------------------
    // Member data
    // ------------------------------------------------------------------------
    private final StoreSessionImpl m_storeSession;
    private static final Logger s_log = Logger.get(EventStatisticsAccessImpl.class);

}
