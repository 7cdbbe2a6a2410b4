/*
 * Reads and writes events and the records hanging off them (annotations, history lines, forwarding
 * infos, automation states, CI event counters, KPI deltas) through one Hibernate-backed
 * StoreSessionImpl shared by every method. Most calls translate a HibernateException through
 * checkForNoDBConnection into ConnectionProblemException, or else wrap it in StoreAccessException,
 * and several error paths roll back and close the shared session first. Event queries are built
 * with Criteria, HQL strings, named queries or a filter walker, and permission restrictions are
 * added through AuthorizationUtil. Large id sets are queried in chunks of at most 990. The
 * control-transfer and forwarding-cancel methods chain these lookups and saves: they read the
 * event and its forwarding infos, move their states, and save both.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.exception.InvalidArgumentException;
import com.hp.opr.common.exception.InvalidStateException;
import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.ControlTransferInfo;
import com.hp.opr.common.model.ControlTransferState;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.EventWithCause;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.ForwardingType;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.PotentialCorrelation;
import com.hp.opr.common.model.RDCustomAttributes;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.automation.EventAutomationState;
import com.hp.opr.common.model.correlation.CorrelationRuleReference;
import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.FilterUtil;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.impl.ConvertToHQLWalker;
import com.hp.opr.common.model.hicalc.CiEventCounters;
import com.hp.opr.common.model.hicalc.EventKPIDelta;
import com.hp.opr.common.model.historyline.HistoryLine;
import com.hp.opr.common.model.historyline.HistoryLineComponent;
import com.hp.opr.common.security.EventPermissions;
import com.hp.opr.common.security.PermissionProvider;
import com.hp.opr.common.store.ConnectionProblemException;
import com.hp.opr.common.store.CriteriaConfigurator;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.store.EventKpiDTO;
import com.hp.opr.common.store.HiCalcValueDTO;
import com.hp.opr.common.store.StaleStateException;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.common.sync.ForwardingInfoHashSet;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.db.api.NoDBConnectionException;
import com.hp.opr.util.api.i18n.LocalizableException;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.StaleObjectStateException;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;

/**
 * Hibernate implementation of {@link EventAccess}.
 * 
 */
class EventAccessImpl implements EventAccess
{
    /**
     * The single session behind every query and save in this class; error paths that call
     * rollbackAndClose act on it, so a failure in one method affects the caller's whole unit of
     * work.
     */
    private final StoreSessionImpl m_storeSession;
    /**
     * Used for warnings on failed store access and for debug output of the queries built by the
     * filter and forwarding methods.
     */
    private static final Logger s_log = Logger.get(EventAccessImpl.class);

    /**
     * Constructor.
     * 
     * @param storeSession session to event store. It must not be <null>. It must be open otherwise
     *            IllegalStateException will be thrown.
     */
    public EventAccessImpl(StoreSessionImpl storeSession)
    {
        // The reference is only stored; neither a null nor a closed session is rejected here, so
        // such a session only fails when a method that calls ensureSessionIsOpen, or touches the
        // session, runs.
        m_storeSession = storeSession;
    }

    @Override
    public List<Event> addEvents(Set<Event> events)
    {
        // Checking first makes a closed session fail with IllegalStateException before any
        // Hibernate call is made.
        ensureSessionIsOpen();
        // Returns the events in the iteration order of the given set, as the same instances that
        // were passed in.
        return doAddEvents(events);
    }

    @Override
    public Event addEvent(Event event)
    {
        ensureSessionIsOpen();
        // Reuses the batch path with a one-element set; doAddEvents either returns one entry per
        // input event or throws, so a successful call yields a list of size one.
        Set<Event> events = Collections.singleton(event);
        List<Event> eventsFromDb = doAddEvents(events);
        if (eventsFromDb != null && eventsFromDb.size() == 1)
        {
            return eventsFromDb.get(0);
        }
        else
        {
            return null;
        }
    }

    @Override
    public Event getEvent(UUID id)
    {
        ensureSessionIsOpen();
        try
        {
            // Session.get returns null when no row has this id, so a missing event gives null
            // rather than an exception.
            Event event = (Event)m_storeSession.get(Event.class, id);
            return event;
        }
        catch (HibernateException e)
        {
            // When the cause is a lost DB connection this throws ConnectionProblemException, and
            // the warning and StoreAccessException below are never reached; unlike the set-based
            // lookup, this path leaves the session open.
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot retrieve event from database.");
            throw new StoreAccessException("Caught an exception when retrieving event.", e);
        }
    }

    /**
     * Only the direct cause is inspected; a NoDBConnectionException wrapped one level deeper does
     * not match, and the caller then throws its own StoreAccessException instead.
     */
    private void checkForNoDBConnection(HibernateException e)
    {
        if (e.getCause() instanceof NoDBConnectionException)
        {
            throw new ConnectionProblemException("Connection problem", e);
        }
    }

    @Override
    public Set<Event> getEvents(Set<UUID> ids)
    {
        ensureSessionIsOpen();
        // The ids are split into sets of at most 990 and one query runs per set; for example 2,000
        // ids become sets of 990, 990 and 20, giving three queries.
        List<Set<UUID>> idSetList = new ArrayList<Set<UUID>>();
        // Up to 990 ids the caller's own set is passed to the query unchanged, without copying.
        if (ids.size() <= 990)
            idSetList.add(ids);
        else
        {
            Set<UUID> set = new HashSet<UUID>(990);
            for (UUID id : ids)
            {
                // The size check comes before the add, so every set handed over inside the loop
                // holds exactly 990 ids and a fresh set starts with the next id.
                if (set.size() == 990)
                {
                    idSetList.add(set);
                    set = new HashSet<UUID>(990);
                }
                set.add(id);
            }
            // The last set is added after the loop; when there were more than 990 ids it always
            // holds at least the final id, so no empty IN list is produced.
            idSetList.add(set);
        }

        // Results from all chunks are merged into one HashSet, so the order of the returned events
        // is not defined.
        Set<Event> events = new HashSet<Event>();
        try
        {
            for (Set<UUID> idSet : idSetList)
            {
                // setParameterList expands the set into the IN list of this HQL query; ids with no
                // matching row simply yield no event.
                Query eventQuery = m_storeSession.createQuery("from Event e where e.id in (:ids)");
                eventQuery.setParameterList("ids", idSet);
                events.addAll(eventQuery.list());

            }
            return events;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot retrieve events from database.");
            // A failed read rolls back and closes the whole session, discarding any unflushed
            // changes the caller made earlier in the same session.
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when retrieving events.", e);
        }
    }

    @Override
    public List<Event> getOpenEventsByRelatedCi(String ciRef)
    {
        // These states become the IN list of getEventsByCi; CLOSED is not among them, so closed
        // events are left out.
        LifecycleState[] states = { LifecycleState.OPEN, LifecycleState.IN_PROGRESS, LifecycleState.OPEN, LifecycleState.RESOLVED };
        return getEventsByCi("relatedCi", ciRef, states);
    }

    @Override
    public List<Event> getEventsByCi(String ciRefOwner, String ciRef, LifecycleState[] states)
    {
        try
        {
            Criteria criteriaForEventsOfCi = m_storeSession.createCriteria(Event.class);
            // A null or empty states array adds no state restriction, so events in every lifecycle
            // state match.
            if (states != null && states.length > 0)
            {
                criteriaForEventsOfCi.add(Restrictions.in("state", states));
            }
            // ciRefOwner names the association to compare, and ".id" is appended; passing
            // "relatedCi" yields the condition relatedCi.id = ciRef.
            criteriaForEventsOfCi.add(Restrictions.eq(ciRefOwner + ".id", ciRef));
            List<Event> events = criteriaForEventsOfCi.list();
            return events;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving events from DB", e);
        }
    }

    @Override
    public List<Event> getEventsChangedAfter(Date timestamp)
    {
        try
        {
            // The comparison is strict, so an event changed exactly at the given timestamp is not
            // returned.
            List<Event> events = m_storeSession.createCriteria(Event.class).add(Restrictions.gt("timeChanged", timestamp)).list();
            return events;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving events from DB", e);
        }
    }

    @Override
    public List<Event> getEvents(int maxNum, ExtensibleFilter filter)
    {
        // A start index of -1 and a null order list are passed on; createEventCriteria applies
        // only positive offsets and sizes, so no offset is set and a maxNum of zero or less means
        // no limit. No permission check is applied on this path.
        EventQueryBuilder builder = createEventCriteria(-1, maxNum, null, filter);
        Query query = builder.createQuery();
        return query.list();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<UUID> getRecentEventIds(int maxNum)
    {
        List<UUID> queryResult;
        try
        {
            Criteria criteria = m_storeSession.createCriteria(Event.class);
            // Newest events first by sequence number, so with maxNum 10 the ten highest sequence
            // numbers are returned.
            criteria.addOrder(Order.desc("sequenceNumber"));
            criteria.setMaxResults(maxNum);
            ProjectionList proList = Projections.projectionList();
            // Only the id column is projected, so the result is a list of UUIDs and no Event
            // entity is loaded.
            proList.add(Projections.property("id"));
            criteria.setProjection(proList);
            queryResult = criteria.list();
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving events from DB", e);
        }

        // Callers always get a list, empty rather than null.
        if (queryResult == null)
            queryResult = Collections.emptyList();

        return queryResult;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Event> getEvents(int maxResults, Date youngerThan, List<LifecycleState> states)
    {
        try
        {
            Criteria criteria = m_storeSession.createCriteria(Event.class);
            // Both the state list and the youngerThan date are added unconditionally, so callers
            // must supply both.
            criteria.add(Restrictions.in("state", states));
            criteria.add(Restrictions.gt("timeReceived", youngerThan));
            // Newest received first, so setMaxResults keeps the most recently received events and
            // drops the oldest.
            criteria.addOrder(Order.desc("timeReceived"));
            criteria.setMaxResults(maxResults);

            List<Event> events = criteria.list();

            return events;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving events from DB", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Event> getEvents(int startIndex, int maxNum, List<String> orderByDescending, ExtensibleFilter filter,
                                 PermissionProvider permissionProvider)
    {
        // The list parameter, despite its name, carries the property names to order by; this
        // overload always sorts them descending.
        return getEvents(startIndex, maxNum, orderByDescending, true, filter, permissionProvider);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Event> getEvents(int startIndex, int maxNum, List<String> orderBy, boolean orderByDescending, ExtensibleFilter filter,
                                 PermissionProvider permissionProvider)
    {
        // The filter, paging and ordering are built first; permission restrictions are added to
        // the same builder only afterwards.
        EventQueryBuilder eventQueryBuilder = createEventCriteria(startIndex, maxNum, orderBy, orderByDescending, filter);

        List<Event> matchingEvents;
        // A null provider, or decorateQuery reporting that the permissions match nothing, returns
        // an empty list without running a query, so here a missing provider means no events rather
        // than all events.
        if (permissionProvider != null
            && AuthorizationUtil.decorateQuery(permissionProvider.getEventPermissions(), eventQueryBuilder))
        {
            s_log.debug("Event query: " + eventQueryBuilder.toString());
            Query q = eventQueryBuilder.createQuery();
            matchingEvents = q.list();
        }
        else
        {
            matchingEvents = new ArrayList<Event>();
        }
        return matchingEvents;
    }

    /**
     * Convenience overload that always orders descending by the given properties.
     */
    private EventQueryBuilder createEventCriteria(int startIndex, int pageSize, List<String> orderByDescending, ExtensibleFilter filter)
    {
        return createEventCriteria(startIndex, pageSize, orderByDescending, true, filter);
    }

    private EventQueryBuilder createEventCriteria(int startIndex, int pageSize, List<String> orderBy, boolean orderByDescending,
                                                  ExtensibleFilter filter)
    {
        // This check guards every filter-based list and count query, since they all build their
        // query here.
        ensureSessionIsOpen();
        // The walker both turns the filter into HQL and is itself the EventQueryBuilder handed
        // back to callers, so paging and ordering set on it end up in the same query.
        ConvertToHQLWalker walker = new ConvertToHQLWalker(m_storeSession.getHibernateSession());
        // With no filter the walker adds no conditions, so every event is matched before paging
        // and permissions.
        if (filter != null)
        {
            FilterExpression asExpression = FilterUtil.asExpression(filter);
            asExpression.accept(walker);
        }
        // Only positive values are applied, so zero or negative page sizes mean unlimited and zero
        // or negative start indexes mean the first row.
        if (pageSize > 0)
        {
            walker.setMaxResults(pageSize);
        }
        if (startIndex > 0)
        {
            walker.setFirstResult(startIndex);
        }
        // The order list, possibly null, is passed as it is; the boolean only chooses the
        // direction for all listed properties.
        if (orderByDescending)
            walker.orderByDescending(orderBy);
        else
            walker.orderByAscending(orderBy);

        return walker;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Event> getAllEvents()
    {
        ensureSessionIsOpen();
        Query query;
        try
        {
            // Only obtaining the named query sits inside the try; the list call at the end of the
            // method runs outside it.
            query = m_storeSession.getNamedQuery("all-events");
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot retrieve all events from database. ");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when retrieving all events", e);
        }
        return query.list();
    }

    @Override
    public List<Event> getActiveEvents()
    {
        // Zero means no limit and a null cursor means starting from the newest active event.
        return getActiveEvents(0, null);
    }

    @Override
    public List<Event> getActiveEvents(int maxNum)
    {
        return getActiveEvents(maxNum, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<EventKpiDTO> getUnassignedEventKpiCounters(int begin, int chunkSize, String ciId, String subCategory)
    {

        // Counts unassigned, unresolved events per CI and severity: for example, CI "a" with three
        // critical and one minor such event yields two DTOs, (a, critical, 3) and (a, minor, 1).
        List<EventKpiDTO> kpiCounters;
        try
        {
            // Unassigned means user id -1, group id -1, and no omUser; CLOSED and RESOLVED events
            // are excluded. The aliases ciRef, severity and numberOfEvents are the bean properties
            // aliasToBean fills on EventKpiDTO.
            Criteria criteriaForUnassigned = m_storeSession.createCriteria(Event.class)
                                                           .add(Restrictions.eq("assignedUserId", -1))
                                                           .add(Restrictions.not(Restrictions.eq("state", LifecycleState.CLOSED)))
                                                           .add(Restrictions.not(Restrictions.eq("state", LifecycleState.RESOLVED)))
                                                           .add(Restrictions.eq("assignedGroupId", -1L))
                                                           .add(Restrictions.isNull("omUser"))
                                                           .setProjection(Projections.projectionList()
                                                                                     .add(Projections.property("relatedCi.id"), "ciRef")
                                                                                     .add(Projections.property("severity"), "severity")
                                                                                     .add(Projections.count("id"), "numberOfEvents")
                                                                                     .add(Projections.groupProperty("relatedCi.id"))
                                                                                     .add(Projections.groupProperty("severity")))
                                                           .setResultTransformer(Transformers.aliasToBean(EventKpiDTO.class))
                                                           .setFirstResult(begin)
                                                           .setMaxResults(chunkSize);
            // With a CI id only that CI's groups are returned; without one, events that have no
            // related CI are excluded so every row has a CI.
            if (ciId != null)
                criteriaForUnassigned.add(Restrictions.eq("relatedCi.id", ciId));
            else
                criteriaForUnassigned.add(Restrictions.isNotNull("relatedCi.id"));

            // The subcategory restriction is added only when one is given; otherwise all
            // subcategories are counted together.
            if (subCategory != null)
                criteriaForUnassigned.add(Restrictions.eq("subCategory", subCategory));

            // Paging by begin and chunkSize applies to the grouped (CI, severity) rows, not to
            // individual events.
            kpiCounters = criteriaForUnassigned.list();
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Caught an exception when retrieving event kpi counters.", e);
        }

        // Callers always receive a list, empty rather than null.
        if (kpiCounters == null)
            kpiCounters = new ArrayList<EventKpiDTO>();

        return kpiCounters;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<EventKpiDTO> getUnresolvedEventKpiCounters(int begin, int chunkSize, String ciId, String subCategory)
    {

        List<EventKpiDTO> kpiCounters;
        try
        {
            // Same grouping and paging as the unassigned counters but without the assignment and
            // omUser conditions, so every CLOSED- or RESOLVED-excluded event counts whoever owns
            // it.
            Criteria criteriaForUnassigned = m_storeSession.createCriteria(Event.class)
                                                           .add(Restrictions.not(Restrictions.eq("state", LifecycleState.CLOSED)))
                                                           .add(Restrictions.not(Restrictions.eq("state", LifecycleState.RESOLVED)))
                                                           .setProjection(Projections.projectionList()
                                                                                     .add(Projections.property("relatedCi.id"), "ciRef")
                                                                                     .add(Projections.property("severity"), "severity")
                                                                                     .add(Projections.count("id"), "numberOfEvents")
                                                                                     .add(Projections.groupProperty("relatedCi.id"))
                                                                                     .add(Projections.groupProperty("severity")))
                                                           .setResultTransformer(Transformers.aliasToBean(EventKpiDTO.class))
                                                           .setFirstResult(begin)
                                                           .setMaxResults(chunkSize);
            if (ciId != null)
                criteriaForUnassigned.add(Restrictions.eq("relatedCi.id", ciId));
            else
                criteriaForUnassigned.add(Restrictions.isNotNull("relatedCi.id"));

            if (subCategory != null)
                criteriaForUnassigned.add(Restrictions.eq("subCategory", subCategory));

            kpiCounters = criteriaForUnassigned.list();
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Caught an exception when retrieving event kpi counters.", e);
        }

        if (kpiCounters == null)
            kpiCounters = new ArrayList<EventKpiDTO>();

        return kpiCounters;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<HiCalcValueDTO> getValueItemDTOsOfActiveEvents(int firstResult, int maxResults)
    {
        // Projects one flat HiCalcValueDTO per non-closed event, so RESOLVED events are included
        // here; aliases map each property onto the DTO's bean property of the same name, and
        // "this.state" refers to the root Event.
        Criteria criteria = m_storeSession.createCriteria(Event.class)
                                          .add(Restrictions.ne("this.state", LifecycleState.CLOSED))
                                          .setProjection(Projections.projectionList()
                                                                    .add(Projections.property("relatedCi.id"), "ciRef")
                                                                    .add(Projections.property("severity"), "severity")
                                                                    .add(Projections.property("state"), "state")
                                                                    .add(Projections.property("assignedUserId"), "assignedUserId")
                                                                    .add(Projections.property("assignedGroupId"), "assignedGroupId")
                                                                    .add(Projections.property("id"), "id")
                                                                    .add(Projections.property("version"), "version")
                                                                    .add(Projections.property("omUser"), "omUser"))
                                          .setResultTransformer(Transformers.aliasToBean(HiCalcValueDTO.class))
                                          .setFirstResult(firstResult)
                                          .setMaxResults(maxResults);

        List<HiCalcValueDTO> values = criteria.list();
        // A null result is replaced by an empty list.
        if (values == null)
            return new ArrayList();
        else
            return values;
    }

    /**
     * Bean target for aliasToBean in getFullOrBaseEvents: the alias limitSequenceNumber is written
     * through setLimitSequenceNumber, so the accessor names must stay in step with that alias.
     */
    public static class LimitEvent
    {
        /**
         * Sequence number of the boundary event that the paging query found.
         */
        private long m_sequenceNumber;

        public long getLimitSequenceNumber()
        {
            return m_sequenceNumber;
        }

        public void setLimitSequenceNumber(long sequenceNumber)
        {
            m_sequenceNumber = sequenceNumber;
        }
    };

    /**
     * Pages active events by sequence number in two queries: the first finds the sequence number
     * just past the page, the second fetches everything above it. With non-closed sequence numbers
     * 100 down to 90, maxNum 3 and no cursor, the boundary is 97 and the page is 100, 99, 98; with
     * cursor 99 the boundary is 95 and the page is 98, 97, 96. A row limit on the fetch-joined
     * query would count joined rows rather than events, so the page is bounded by sequence number
     * instead.
     */
    @SuppressWarnings("unchecked")
    private List<?> getFullOrBaseEvents(int maxNum, long sequenceNumber, boolean eventIsNull)
    {
        ensureSessionIsOpen();
        // Both queries always target Event.
        Class<?> classToRetrieve = Event.class;

        List<?> activeEvents;
        try
        {
            Criteria limitCriteria = null;
            // The boundary query exists only when a positive page size is asked for; otherwise
            // every non-closed event below the cursor is returned.
            if (maxNum > 0)
                limitCriteria = m_storeSession.createCriteria(classToRetrieve)
                                              .add(Restrictions.ne("state", LifecycleState.CLOSED))
                                              .addOrder(Order.desc("sequenceNumber"))
                                              .setProjection(Projections.projectionList()
                                                                        .add(Projections.property("sequenceNumber"), "limitSequenceNumber"))
                                              .setResultTransformer(Transformers.aliasToBean(LimitEvent.class));

            // Four collections are fetch-joined so each event arrives fully loaded, and
            // DISTINCT_ROOT_ENTITY collapses the repeated rows the joins produce into one Event
            // each.
            Criteria listCriteria = m_storeSession.createCriteria(classToRetrieve)
                                                  .setFetchMode("annotations", FetchMode.JOIN)
                                                  .setFetchMode("forwardingList", FetchMode.JOIN)
                                                  .setFetchMode("symptoms", FetchMode.JOIN)
                                                  .setFetchMode("customAttributes", FetchMode.JOIN)
                                                  .add(Restrictions.ne("state", LifecycleState.CLOSED))
                                                  .setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
                                                  .addOrder(Order.desc("sequenceNumber"));
            // The cursor is applied to both queries so the boundary is computed in the same window
            // as the list it limits.
            if (!eventIsNull)
            {
                if (limitCriteria != null)
                    limitCriteria.add(Restrictions.lt("sequenceNumber", sequenceNumber));
                listCriteria.add(Restrictions.lt("sequenceNumber", sequenceNumber));
            }

            if (limitCriteria != null)
            {
                // Skipping maxNum rows of the descending list lands on the (maxNum+1)-th newest
                // event, whose sequence number then serves as an exclusive lower bound.
                limitCriteria.setFirstResult(maxNum).setMaxResults(1); // results in greater
                                                                       // value than wanted

                List<LimitEvent> limitEvents = limitCriteria.list();
                // An empty result means there are at most maxNum events in the window, so no lower
                // bound is added and all of them are returned.
                if (!limitEvents.isEmpty())
                {
                    LimitEvent afterEvent = limitEvents.get(0);
                    listCriteria.add(Restrictions.gt("sequenceNumber", afterEvent.getLimitSequenceNumber()));
                }
            }
            activeEvents = listCriteria.list();
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot retrieve unresolved events from database.");
            // A failed read rolls back and closes the shared session before the
            // StoreAccessException is thrown.
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when retrieving unresolved events.", e);
        }

        // Callers always receive a list, empty rather than null.
        if (activeEvents == null)
            activeEvents = Collections.emptyList();

        return activeEvents;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Event> getActiveEvents(int maxNum, Event beforeEvent)
    {
        ensureSessionIsOpen();
        // The flag, not the sequence number, tells getFullOrBaseEvents whether a cursor exists, so
        // the default 0 is ignored when beforeEvent is null.
        boolean beforeEventIsNull = true;
        long sequenceNumber = 0;
        if (beforeEvent != null)
        {
            // Only events with a lower sequence number than this one are returned, continuing a
            // newest-first listing after beforeEvent.
            sequenceNumber = beforeEvent.getSequenceNumber();
            beforeEventIsNull = false;
        }

        List<Event> activeEvents = (List<Event>)getFullOrBaseEvents(maxNum, sequenceNumber, beforeEventIsNull);

        return activeEvents;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Event> getClosedEvents()
    {
        ensureSessionIsOpen();
        Query query;
        try
        {
            // The named query takes the state as a parameter, bound to CLOSED here.
            query = m_storeSession.getNamedQuery("all-closed-events");
            query.setParameter("state", LifecycleState.CLOSED);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot retrieve resolved events from database. ");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when retrieving resolved events", e);
        }
        // As in getAllEvents, the list call runs outside the try that translates Hibernate
        // exceptions.
        return query.list();
    }

    @Override
    public List<Event> updateEvents(Collection<Event> events)
    {
        ensureSessionIsOpen();
        return doUpdateEvents(events);
    }

    @Override
    public Event updateEvent(Event event)
    {
        ensureSessionIsOpen();
        // Same single-element pattern as addEvent: doUpdateEvents returns one entry per input or
        // throws.
        Set<Event> events = Collections.singleton(event);
        List<Event> eventsFromDb = doUpdateEvents(events);
        if (eventsFromDb != null && eventsFromDb.size() == 1)
        {
            return eventsFromDb.get(0);
        }
        else
        {
            return null;
        }
    }

    /**
     * Validates and saves each event in iteration order and returns the same instances; save
     * registers them with the session, and the insert itself may wait until the session flushes.
     */
    private List<Event> doAddEvents(Set<Event> events)
    {
        List<Event> eventsFromDb = new LinkedList<Event>();
        try
        {
            for (Event event : events)
            {
                // Throws IllegalArgumentException, which is not a HibernateException, so it
                // escapes without rollback and events saved earlier in the loop stay in the
                // session.
                ensureIsLegalEvent(event);
                m_storeSession.save(event);
                eventsFromDb.add(event);
            }
            return eventsFromDb;
        }
        catch (StaleObjectStateException e)
        {
            // A version conflict during add is reported as a plain StoreAccessException after the
            // session is rolled back and closed.
            s_log.warn(e, "Caught StaleObjectStateException");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Data has been modified since editing started.", e);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot save event in database.");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when saving an event", e);
        }
    }

    /**
     * saveOrUpdate inserts new events and reattaches or updates existing ones, in iteration order,
     * returning the same instances.
     */
    private List<Event> doUpdateEvents(Collection<Event> events)
    {
        List<Event> eventsFromDb = new LinkedList<Event>();
        try
        {
            for (Event event : events)
            {
                m_storeSession.saveOrUpdate(event);
                eventsFromDb.add(event);
            }
            return eventsFromDb;
        }
        catch (StaleObjectStateException e)
        {
            s_log.warn(e, "Caught StaleObjectStateException");
            m_storeSession.rollbackAndClose();
            // Unlike the add path, a version conflict here becomes StaleStateException carrying
            // the identifier of the conflicting entity, so callers can tell which event was
            // modified concurrently.
            throw new StaleStateException("Data has been modified since editing started.", e.getIdentifier(), e);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot update event in database.");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when updating an event", e);
        }
    }

    /**
     * Only the id is checked: events must arrive with their UUID already assigned before they are
     * saved.
     */
    private void ensureIsLegalEvent(Event event)
    {
        if (event.getId() == null)
        {
            throw new IllegalArgumentException("event must have non null id");
        }
    }

    private void ensureSessionIsOpen()
    {
        if (!m_storeSession.isOpen())
        {
            throw new IllegalStateException("Session to event store id closed!");
        }
    }

    @Override
    public void deleteAnnotation(UUID annotationId)
    {
        try
        {
            // Loads the annotation into the session by its id and deletes that managed instance.
            Annotation annoToDelete = (Annotation)m_storeSession.get(Annotation.class, annotationId);
            m_storeSession.delete(annoToDelete);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while deleting annotation", e);
        }
    }

    @Override
    public void updateAnnotation(Annotation annotation)
    {
        try
        {
            // update reattaches the given annotation; a version mismatch rolls back and closes the
            // session before the StoreAccessException is thrown.
            m_storeSession.update(annotation);
        }

        catch (StaleObjectStateException e)
        {
            s_log.warn(e, "Caught StaleObjectStateException");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Data has been modified since editing started.", e);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while updating annotation", e);
        }
    }

    @Override
    public Annotation getAnnotation(UUID annotationId)
    {
        try
        {
            Annotation annotation = (Annotation)m_storeSession.get(Annotation.class, annotationId);
            return annotation;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving annotation with id " + annotationId, e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Annotation> getAnnotations(UUID eventId)
    {
        try
        {
            // Selects annotations through their event reference id, in no defined order.
            Query eventAnnotations = m_storeSession.createQuery("from Annotation a where a.eventRef.id = :eventId");
            eventAnnotations.setParameter("eventId", eventId);
            List<Annotation> annotations = eventAnnotations.list();
            return annotations;
        }
        catch (StaleObjectStateException e)
        {
            s_log.warn(e, "Caught StaleObjectStateException");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Data has been modified since editing started.", e);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving annotations for event with id" + eventId, e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<HistoryLine> getHistoryLines(UUID eventId)
    {
        try
        {
            Criteria criteria = m_storeSession.createCriteria(HistoryLine.class);
            // Ordered by change time, with id as a tie-breaker so lines sharing a timestamp keep a
            // stable order between calls.
            criteria.add(Restrictions.eq("eventRef.id", eventId)).addOrder(Order.asc("timeChanged")).addOrder(Order.asc("id"));
            List<HistoryLine> historyLines = criteria.list();
            return historyLines;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving history lines for event with id" + eventId, e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<HistoryLine> getHistoryLines(UUID eventId, Date watermark)
    {
        try
        {
            Criteria criteria = m_storeSession.createCriteria(HistoryLine.class);
            // The watermark is exclusive here, so a line changed exactly at the watermark is
            // skipped; the paged history-line queries below use an inclusive bound.
            criteria.add(Restrictions.gt("timeChanged", watermark));
            criteria.add(Restrictions.eq("eventRef.id", eventId)).addOrder(Order.asc("timeChanged")).addOrder(Order.asc("id"));
            List<HistoryLine> historyLines = criteria.list();
            return historyLines;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving history lines for event with id" + eventId, e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<UUID, List<HistoryLine>> getHistoryLines(Set<UUID> eventIds)
    {
        // Same chunking into sets of at most 990 ids as getEvents, one criteria query per set.
        List<Set<UUID>> idSetList = new ArrayList<Set<UUID>>();
        if (eventIds.size() <= 990)
            idSetList.add(eventIds);
        else
        {
            Set<UUID> set = new HashSet<UUID>(990);
            for (UUID id : eventIds)
            {
                if (set.size() == 990)
                {
                    idSetList.add(set);
                    set = new HashSet<UUID>(990);
                }
                set.add(id);
            }
            idSetList.add(set);
        }

        Map<UUID, List<HistoryLine>> result = new HashMap<UUID, List<HistoryLine>>();
        try
        {
            for (Set<UUID> idSet : idSetList)
            {

                Criteria criteria = m_storeSession.createCriteria(HistoryLine.class);
                // The ids are passed as an array into the IN restriction, sorted by time then id.
                criteria.add(Restrictions.in("eventRef.id", idSet.toArray()))
                        .addOrder(Order.asc("timeChanged"))
                        .addOrder(Order.asc("id"));
                List<HistoryLine> historyLines = criteria.list();
                if (historyLines != null && !historyLines.isEmpty())
                {
                    // Lines are grouped by their event id; each event's ids fall into a single
                    // chunk, so each list keeps the time-then-id order of the query.
                    for (HistoryLine line : historyLines)
                    {
                        UUID eventId = line.getEventRef().getId();
                        List<HistoryLine> list = result.get(eventId);
                        if (list == null)
                        {
                            list = new ArrayList<HistoryLine>();
                            // Events with no history lines get no entry at all, so callers see a
                            // missing key rather than an empty list.
                            result.put(eventId, list);
                        }
                        list.add(line);
                    }
                }
            }
            return result;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving history lines for events", e);
        }
    }

    @Override
    public HistoryLine getHistoryLine(UUID historyLineId)
    {
        try
        {
            // Returns null when no history line has this id.
            HistoryLine historyLine = (HistoryLine)m_storeSession.get(HistoryLine.class, historyLineId);
            return historyLine;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving HistoryLine with id " + historyLineId, e);
        }
    }

    @Override
    public void addHistoryLines(List<HistoryLine> historyLines)
    {
        try
        {
            // Each line is saved in list order; a failure partway leaves the earlier lines already
            // registered with the session.
            for (HistoryLine hLine : historyLines)
            {
                m_storeSession.save(hLine);
            }
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while adding history lines", e);
        }
    }

    @Override
    public void addAnnotation(Annotation annotation)
    {
        // Checked before touching the session, and reported as StoreAccessException rather than
        // IllegalArgumentException.
        if (annotation.getEventRef() == null)
        {
            throw new StoreAccessException("Annotation without event reference is invalid");
        }
        try
        {
            m_storeSession.save(annotation);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while trying to add a new annotation to event with id: "
                                           + annotation.getEventRef().getId(), e);
        }
    }

    @Override
    public List<Event> massChangeLifecycleState(Set<UUID> ids, int assignedUserId, long assignedGroupId, LifecycleState newState)
    {
        // The loaded events are managed by the session, so the changed fields are written when the
        // session flushes, without an explicit update call.
        List<Event> eventFromDb = new ArrayList<Event>(ids.size());
        for (UUID id : ids)
        {
            Event inc = (Event)m_storeSession.get(Event.class, id);
            if (inc != null)
            {
                inc.setAssignedUserId(assignedUserId);
                inc.setAssignedGroupId(assignedGroupId);
                inc.setState(newState);
                // Clearing omUser goes with the new user and group assignment for every event in
                // the set.
                inc.setOmUser(null); // set omUser to null
                eventFromDb.add(inc);
            }
            else
            {
                // A missing id aborts the whole call, but events changed earlier in the loop keep
                // their modifications in the session.
                throw new StoreAccessException("Event with id " + id.toString() + " does not exist in DB");
            }
        }
        return eventFromDb;
    }

    @Override
    public int getNumberOfEventsWithinDateRange(LifecycleState lifecycleState,
                                                ConfigurationItemReference ciRef,
                                                Date begin,
                                                Date end,
                                                PermissionProvider permissionProvider,
                                                String timeSetting)
    {
        // Only the exact string "CLOSED" selects the state-change time; any other value, including
        // null, counts by receive time.
        String timeCriteria = "CLOSED".equals(timeSetting) ? "timeStateChanged" : "timeReceived";

        s_log.debug("Using timeCriteria: " + timeCriteria);
        Integer numberOfClosedEvents;
        try
        {
            Criteria criteria = m_storeSession.createCriteria(Event.class);

            // Here a null provider means no permission restriction, while a provider whose
            // permissions match nothing returns 0 without querying.
            if (permissionProvider != null)
            {
                EventPermissions permDetails = permissionProvider.getEventPermissions();
                boolean matchesEvents = AuthorizationUtil.decorateCriteria(permDetails, criteria);
                if (!matchesEvents)
                    return 0;
            }

            // The whole reference is compared against relatedCi, and only when it carries an id;
            // otherwise events of every CI are counted.
            if (ciRef != null && ciRef.getId() != null)
                criteria.add(Restrictions.eq("relatedCi", ciRef));
            if (lifecycleState != null)
                criteria.add(Restrictions.eq("state", lifecycleState));

            // Both bounds are exclusive, so events exactly at begin or end are not counted.
            criteria.add(Restrictions.gt(timeCriteria, begin));
            criteria.add(Restrictions.lt(timeCriteria, end));
            criteria.setProjection(Projections.rowCount());
            // The row count is read as an Integer and unboxed on return.
            numberOfClosedEvents = (Integer)criteria.uniqueResult();

        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot retrieve number of Closed events within time frame");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception! Cannot retrieve number of Closed events within time frame", e);
        }

        return numberOfClosedEvents;
    }

    @SuppressWarnings(value = { "unchecked" })
    @Override
    public List<Event> getHistoryEvents(PermissionProvider permissionProvider,
                                        CriteriaConfigurator criteriaConfigurator,
                                        int maxNumberOfEvents)
    {

        try
        {
            Criteria criteria = m_storeSession.createCriteria(Event.class);
            // Closed events newest first by receive time, with id as a tie-breaker, capped at
            // maxNumberOfEvents.
            criteria.add(Restrictions.eq("state", LifecycleState.CLOSED))
                    .addOrder(Order.desc("timeReceived"))
                    .addOrder(Order.desc("id"))
                    .setMaxResults(maxNumberOfEvents);

            if (criteriaConfigurator != null)
            {
                // The configurator may add further restrictions to the same criteria before
                // permissions are applied.
                criteriaConfigurator.configure(criteria);
            }

            if (permissionProvider != null)
            {
                // Permission restrictions are added last, on top of the state and configurator
                // conditions.
                AuthorizationUtil.decorateCriteria(permissionProvider.getEventPermissions(), criteria);
            }

            List<Event> historyEvents = criteria.list();
            return historyEvents;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot retrieve number of Closed events within time frame");
            throw new StoreAccessException("Caught an exception! Cannot retrieve number of Closed events within time frame", e);
        }
    }

    @Override
    public long getLastSeqNo()
    {
        Long lastSeqNo;
        try
        {
            // Returns the highest sequence number stored; an empty event table gives null, which
            // becomes 0.
            lastSeqNo = (Long)m_storeSession.createQuery("select max(i.sequenceNumber) from Event i").uniqueResult();
            if (lastSeqNo == null)
                lastSeqNo = 0L;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot retrieve last sequence number");
            throw new StoreAccessException("Caught an exception! Cannot retrieve last sequence number", e);
        }
        return lastSeqNo;
    }

    @Override
    public Date getFirstTimeReceived()
    {
        try
        {
            // Returns null when no event exists.
            Date firstDate = (Date)m_storeSession.createQuery("select min(i.timeReceived) from Event i").uniqueResult();

            return firstDate;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot retrieve first date");
            throw new StoreAccessException("Caught an exception! Cannot retrieve first date", e);
        }
    }

    @Override
    public EventWithCause getEventWithCause(UUID id)
    {
        try
        {
            // Loads the EventWithCause mapping of the event with this id, or null when there is
            // none.
            EventWithCause eventWithCause = (EventWithCause)m_storeSession.get(EventWithCause.class, id);
            return eventWithCause;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Cannot load EventWithCause");
            throw new StoreAccessException("Cannot load EventWithParent", e);
        }
    }

    /**
     * Collects distinct node identifiers with a precedence: node id, then hint core id, then hint,
     * then DNS name, then IP address. Each later query requires every earlier field to be null, so
     * each event lands in at most one list; an event with no node, no core id, hint "h" and DNS
     * name "d" appears only under NODE_HINT_HINT.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, List<String>> getDistinctNodes()
    {
        Map<String, List<String>> distinctNodes = new HashMap<String, List<String>>();
        try
        {
            Criteria crit = createCriteraForDistinctNodes();
            crit.add(Restrictions.conjunction().add(Restrictions.isNotNull("node")).add(Restrictions.isNotNull("node.id")));
            // The same property is grouped and projected, so each row is an Object array whose
            // first element is the distinct value.
            crit.setProjection(Projections.projectionList().add(Projections.groupProperty("node.id")).add(Projections.property("node.id")));
            List<?> list = crit.list();
            List<String> nodeIds = new ArrayList<String>();
            for (Object distinctNodeArray : list)
            {
                // Only array rows are taken; each value is stored through toString.
                if (distinctNodeArray instanceof Object[])
                    nodeIds.add(((Object[])distinctNodeArray)[0].toString());
            }
            // The map keys are fixed strings callers use to tell which identifier kind each list
            // holds.
            distinctNodes.put("NODE_ID", nodeIds);

            crit = createCriteraForDistinctNodes();
            crit.add(Restrictions.isNull("node"));
            crit.add(Restrictions.conjunction()
                                 .add(Restrictions.isNotNull("nodeHints"))
                                 .add(Restrictions.isNotNull("nodeHints.coreId")));
            crit.setProjection(Projections.projectionList().add(Projections.groupProperty("nodeHints.coreId"))
                                          .add(Projections.property("nodeHints.coreId")));
            list = crit.list();
            List<String> nodeCoreIds = new ArrayList<String>();
            for (Object distinctNodeArray : list)
            {
                if (distinctNodeArray instanceof Object[])
                    nodeCoreIds.add(((Object[])distinctNodeArray)[0].toString());
            }
            distinctNodes.put("NODE_HINT_CORE_ID", nodeCoreIds);

            crit = createCriteraForDistinctNodes();
            crit.add(Restrictions.isNull("node"));
            crit.add(Restrictions.conjunction()
                                 .add(Restrictions.isNotNull("nodeHints"))
                                 .add(Restrictions.isNull("nodeHints.coreId"))
                                 .add(Restrictions.isNotNull("nodeHints.hint")));
            crit.setProjection(Projections.projectionList().add(Projections.groupProperty("nodeHints.hint"))
                                          .add(Projections.property("nodeHints.hint")));
            list = crit.list();
            List<String> nodeHintHints = new ArrayList<String>();
            for (Object distinctNodeArray : list)
            {
                if (distinctNodeArray instanceof Object[])
                    nodeHintHints.add(((Object[])distinctNodeArray)[0].toString());
            }
            distinctNodes.put("NODE_HINT_HINT", nodeHintHints);

            crit = createCriteraForDistinctNodes();
            crit.add(Restrictions.isNull("node"));
            crit.add(Restrictions.conjunction()
                                 .add(Restrictions.isNotNull("nodeHints"))
                                 .add(Restrictions.isNull("nodeHints.coreId"))
                                 .add(Restrictions.isNull("nodeHints.hint"))
                                 .add(Restrictions.isNotNull("nodeHints.dnsName")));
            crit.setProjection(Projections.projectionList().add(Projections.groupProperty("nodeHints.dnsName"))
                                          .add(Projections.property("nodeHints.dnsName")));
            list = crit.list();
            List<String> nodeHintDNS = new ArrayList<String>();
            for (Object distinctNodeArray : list)
            {
                if (distinctNodeArray instanceof Object[])
                    nodeHintDNS.add(((Object[])distinctNodeArray)[0].toString());
            }
            distinctNodes.put("NODE_HINT_DNS_NAME", nodeHintDNS);

            crit = createCriteraForDistinctNodes();
            crit.add(Restrictions.isNull("node"));
            crit.add(Restrictions.conjunction()
                                 .add(Restrictions.isNotNull("nodeHints"))
                                 .add(Restrictions.isNull("nodeHints.coreId"))
                                 .add(Restrictions.isNull("nodeHints.hint"))
                                 .add(Restrictions.isNull("nodeHints.dnsName"))
                                 .add(Restrictions.isNotNull("nodeHints.ipAddress")));
            crit.setProjection(Projections.projectionList().add(Projections.groupProperty("nodeHints.ipAddress"))
                                          .add(Projections.property("nodeHints.ipAddress")));
            list = crit.list();
            List<String> nodeHintIP = new ArrayList<String>();
            for (Object distinctNodeArray : list)
            {
                if (distinctNodeArray instanceof Object[])
                    nodeHintIP.add(((Object[])distinctNodeArray)[0].toString());
            }
            distinctNodes.put("NODE_HINT_IP_ADDRESS", nodeHintIP);

        }
        catch (StoreAccessException e)
        {
            // Only the direct cause of the exception is inspected to choose between
            // ConnectionProblemException and a new StoreAccessException.
            if (e.getCause() instanceof NoDBConnectionException)
            {
                throw new ConnectionProblemException("Connection problem", e);
            }
            else
            {
                throw new StoreAccessException("Error while retrieving distinct modes from DB", e);
            }
        }

        return distinctNodes;
    }

    /**
     * Every distinct-node query starts here, so all five lists are limited to events of the listed
     * types.
     */
    private Criteria createCriteraForDistinctNodes()
    {
        String[] typesNonHP = {
                                "BSM_IA_Message",
                                "BSMC_Message",
                                };

        Criteria crit = m_storeSession.createCriteria(Event.class);

        crit.add(Restrictions.in("type", typesNonHP));
        return crit;
    }

    @Override
    public UUID unrelate(UUID id)
    {
        // Returns the former cause id when the event existed and had a cause, which is then
        // cleared together with the correlation type and correlator id; otherwise it returns null
        // and changes nothing.
        Event symptom = (Event)m_storeSession.get(Event.class, id);
        UUID previousParentId = null;
        if (symptom != null)
        {
            if (symptom.getCause() != null)
            {
                previousParentId = symptom.getCause().getId();
                symptom.setCause(null);
                symptom.setCorrelationType(null);
                symptom.setCorrelatorId(null);
                try
                {
                    // update is called on the already-loaded instance; the failure message
                    // mentions loading although it arises from the update.
                    m_storeSession.update(symptom);
                }
                catch (HibernateException e)
                {
                    checkForNoDBConnection(e);
                    s_log.warn(e, "Cannot load Event");
                    throw new StoreAccessException("Cannot load Event", e);
                }
            }
        }
        return previousParentId;
    }

    @Override
    public int getNumberOfAnnotations(UUID eventId)
    {
        try
        {
            Criteria criteria = m_storeSession.createCriteria(Annotation.class);
            // The annotation's event reference is compared with a new EventReference built from
            // the id, and the row count comes back as an Integer.
            criteria.add(Restrictions.eq("eventRef", new EventReference(eventId)));
            criteria.setProjection(Projections.rowCount());
            int numOfAnnotations = (Integer)criteria.uniqueResult();
            return numOfAnnotations;

        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while getting number of annotations", e);
        }
    }

    @Override
    public int getNumberOfHistoryLines(UUID eventId)
    {
        try
        {
            Criteria criteria = m_storeSession.createCriteria(HistoryLine.class);
            // Same counting pattern as for annotations, applied to history lines of the event.
            criteria.add(Restrictions.eq("eventRef", new EventReference(eventId)));
            criteria.setProjection(Projections.rowCount());
            int numOfHistoryLines = (Integer)criteria.uniqueResult();
            return numOfHistoryLines;

        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while getting number of history lines", e);
        }
    }

    @Override
    public Map<LifecycleState, Long> getNumberOfEventsByState()
    {
        // Every state is seeded with 0 first, so states without events still appear; if only OPEN
        // events exist, every other state maps to 0.
        Map<LifecycleState, Long> stateCounts = new HashMap<LifecycleState, Long>();
        for (LifecycleState state : LifecycleState.values())
        {
            stateCounts.put(state, 0L);
        }
        try
        {
            Criteria criteria = m_storeSession.createCriteria(Event.class);

            ProjectionList projectionList = Projections.projectionList();
            projectionList.add(Projections.property("state"));
            // Each row holds the state and its count; the trailing group column is ignored when
            // reading the rows.
            projectionList.add(Projections.count("state"));
            projectionList.add(Projections.groupProperty("state"));
            criteria.setProjection(projectionList);
            // Events without a state are excluded so the state cast on each row never sees null.
            criteria.add(Restrictions.isNotNull("state"));

            @SuppressWarnings("unchecked")
            List<Object[]> result = criteria.list();
            for (Object[] row : result)
            {
                LifecycleState state = (LifecycleState)row[0];
                Number count = (Number)row[1];
                stateCounts.put(state, count.longValue());
            }
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving event counts from DB", e);
        }
        return stateCounts;
    }

    @Override
    public int getNumberOfEvents(ExtensibleFilter filter, PermissionProvider permissionProvider)
    {
        // Zero start and zero page size mean no paging: count every matching event.
        return getNumberOfEvents(0, 0, filter, permissionProvider);
    }

    @Override
    public int getNumberOfEvents(int startIndex, int pageSize, ExtensibleFilter filter, PermissionProvider permissionProvider)
    {
        // Non-positive start indexes become 0, which createEventCriteria then leaves unset.
        int startIdx = 0;
        if (startIndex > 0)
        {
            startIdx = startIndex;
        }

        // A non-positive page size becomes Integer.MAX_VALUE, so a max-results value is always set
        // on the count query.
        int maxRes = Integer.MAX_VALUE;
        if (pageSize > 0)
        {
            maxRes = pageSize;
        }

        EventQueryBuilder eventQueryBuilder = createEventCriteria(startIdx, maxRes, null, filter);
        eventQueryBuilder.setCountProjection();

        // Unlike the filtered event list, a null provider here counts without permission
        // restrictions; only a provider whose permissions match nothing returns 0.
        if (permissionProvider != null
            && !AuthorizationUtil.decorateQuery(permissionProvider.getEventPermissions(), eventQueryBuilder))
            return 0;

        // The count arrives as a Long and is narrowed to int; a null result gives 0.
        Long num = (Long)eventQueryBuilder.createQuery().uniqueResult();
        if (num != null)
            return num.intValue();
        else
            return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<HistoryLine> getHistoryLines(int startIndex, int maxNum, Date watermark, boolean orderByDescending)
    {
        // No permission restriction is applied to this overload.
        Criteria criteria = createHistoryLinesCriteria(startIndex, maxNum, watermark, orderByDescending);
        return criteria.list();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<HistoryLine> getHistoryLines(int startIndex,
                                             int maxNum,
                                             Date watermark,
                                             boolean orderByDescending,
                                             PermissionProvider permissionProvider)
    {
        // Subquery selecting the ids of events the permissions allow; decorateCriteria adds its
        // restrictions to this subquery, not to the history-line query.
        DetachedCriteria eventCriteria = DetachedCriteria.forClass(Event.class).setProjection(Property.forName("id"));

        List<HistoryLine> resultSet;
        // With no provider, or permissions matching nothing, this returns null rather than an
        // empty list.
        if (permissionProvider != null
            && AuthorizationUtil.decorateCriteria(permissionProvider.getEventPermissions(), eventCriteria))
        {
            Criteria criteria = createHistoryLinesCriteria(startIndex, maxNum, watermark, orderByDescending);
            // History lines are kept only when their event id is among the permitted event ids.
            criteria.add(Property.forName("eventRef.id").in(eventCriteria));

            s_log.debug("History lines query: " + criteria.toString() + " IN " + eventCriteria.toString());
            resultSet = criteria.list();
        }
        else
        {
            resultSet = null;
        }
        return resultSet;
    }

    @Override
    public Criteria createHistoryLinesCriteria(int startIndex, int pageSize, Date watermark, boolean orderByDescending)
    {
        ensureSessionIsOpen();
        Criteria criteria = m_storeSession.createCriteria(HistoryLine.class);
        // The watermark is inclusive here, unlike the per-event overload that takes a watermark.
        criteria.add(Restrictions.ge("timeChanged", watermark));

        if (orderByDescending)
        {
            criteria.addOrder(Order.desc("timeChanged"));
        }
        else
        {
            criteria.addOrder(Order.asc("timeChanged"));
        }
        // Descending id is always the tie-breaker, whichever direction the time order takes.
        criteria.addOrder(Order.desc("id"));

        // Only positive values are applied, so 0 means no limit and no offset.
        if (pageSize > 0)
        {
            criteria.setMaxResults(pageSize);
        }

        if (startIndex > 0)
        {
            criteria.setFirstResult(startIndex);
        }
        return criteria;
    }

    @Override
    public int getNumberOfHistoryLines(Date watermark, PermissionProvider permissionProvider)
    {
        return getNumberOfHistoryLines(0, 0, watermark, permissionProvider);
    }

    @Override
    public int getNumberOfHistoryLines(int startIndex, int pageSize, Date watermark, PermissionProvider permissionProvider)
    {
        ensureSessionIsOpen();
        Criteria criteria = m_storeSession.createCriteria(HistoryLine.class);
        criteria.add(Restrictions.ge("timeChanged", watermark));

        if (pageSize > 0)
        {
            criteria.setMaxResults(pageSize);
        }

        if (startIndex > 0)
        {
            criteria.setFirstResult(startIndex);
        }

        // The same inclusive watermark and paging as the list query, but projected to a single row
        // count.
        criteria.setProjection(Projections.projectionList().add(Projections.rowCount()));

        DetachedCriteria eventCriteria = DetachedCriteria.forClass(Event.class).setProjection(Property.forName("id"));

        // Without a provider, or with permissions matching nothing, the count is 0.
        if (permissionProvider != null
            && AuthorizationUtil.decorateCriteria(permissionProvider.getEventPermissions(), eventCriteria))
        {
            criteria.add(Property.forName("eventRef.id").in(eventCriteria));

            s_log.debug("History lines count query: " + criteria.toString() + " IN " + eventCriteria.toString());
            // The row count is read as an Integer and unboxed.
            return (Integer)criteria.uniqueResult();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public CorrelationRuleReference getCorrelationRuleReference(UUID id)
    {
        // A null id returns null without touching the session.
        if (id == null)
        {
            return null;
        }

        CorrelationRuleReference crRef = (CorrelationRuleReference)m_storeSession.get(CorrelationRuleReference.class, id);
        return crRef;
    }

    @Override
    public void flush()
    {
        // Writes pending session changes to the database; returnTransferControl relies on it to
        // push the forwarding change before clearing the transfer.
        m_storeSession.flush();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<EventAutomationState> getAutomationStates(UUID eventId)
    {
        try
        {
            // Returns every automation state of the event in no defined order.
            Criteria criteria = m_storeSession.createCriteria(EventAutomationState.class);
            criteria.add(Restrictions.eq("eventRef.id", eventId));
            List<EventAutomationState> states = criteria.list();
            return states;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving automation states for event with id" + eventId, e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<EventAutomationState> getScheduledStates(Date before)
    {
        try
        {
            Query query = m_storeSession.getNamedQuery("list-scheduled-automation-states");
            // Binds the cut-off date of the named query that lists scheduled states.
            query.setParameter("before", before);
            List<EventAutomationState> states = query.list();
            return states;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving automation states scheduled scheduled before " + before, e);
        }
    }

    @Override
    public void addOrUpdateAutomationState(EventAutomationState state)
    {
        try
        {
            // Inserts a new state or updates an existing one, as saveOrUpdate decides from the
            // entity.
            m_storeSession.saveOrUpdate(state);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Exception occurred while trying to store event automation state");
            throw new StoreAccessException("Exception occurred while trying to store event automation state", e);
        }
    }

    @Override
    public void deleteAutomationStates(UUID eventId)
    {
        try
        {
            // A bulk HQL delete runs directly against the database, so instances of these states
            // already loaded in the session are not removed from it.
            Query q = m_storeSession.getNamedQuery("delete-event-automation-states");
            q.setParameter("eventId", eventId);
            q.executeUpdate();
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Exception occurred while trying to delete event automation states.");
            throw new StoreAccessException("Caught an exception when deleting event automation states.", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<CaseInsensitiveString, String> getCustomAttributes(UUID id)
    {
        // A null id yields an immutable empty map without querying.
        if (id == null)
            return Collections.EMPTY_MAP;

        // The composite id stores the event id as a string, so the UUID is converted with toString
        // for the comparison.
        Criteria c = m_storeSession.createCriteria(RDCustomAttributes.class)
                                   .add(Restrictions.eq("id.eventId", id.toString()));
        List<RDCustomAttributes> rdCas = c.list();
        Map<CaseInsensitiveString, String> cas = new HashMap<CaseInsensitiveString, String>();
        for (RDCustomAttributes customAttribute : rdCas)
        {
            String key = customAttribute.getId().getCaKey();
            String value = customAttribute.getElt();
            // Keys are wrapped case-insensitively, so two attributes differing only in case
            // collapse to one entry and only one value survives.
            cas.put(new CaseInsensitiveString(key), value);
        }

        return cas;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ForwardingInfo getForwardingInfo(UUID forwardingInfoId)
    {
        try
        {
            // Returns null when no forwarding info has this id.
            ForwardingInfo fwInfo = (ForwardingInfo)m_storeSession.get(ForwardingInfo.class, forwardingInfoId);
            return fwInfo;
        }
        catch (HibernateException e)
        {
            throw new StoreAccessException("Error while retrieving forwarding info with id: " + forwardingInfoId, e);
        }
    }

    @Override
    public void addForwardingInfo(ForwardingInfo fwInfo)
    {
        // Checked before touching the session and reported as StoreAccessException.
        if (fwInfo.getEventRef() == null)
        {
            throw new StoreAccessException("forwardingInfo without event reference is invalid");
        }
        try
        {
            m_storeSession.save(fwInfo);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while trying to add a new forwardingInfo to event with id: "
                                           + fwInfo.getEventRef().getId(), e);
        }
    }

    @Override
    public void saveOrUpdateForwardingInfo(ForwardingInfo fwInfo)
    {
        try
        {
            // A version conflict rolls back and closes the session; the cancel methods below call
            // this for each info they change, so one conflict ends the whole batch.
            m_storeSession.saveOrUpdate(fwInfo);
        }
        catch (StaleObjectStateException e)
        {
            s_log.warn(e, "Caught StaleObjectStateException");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Data has been modified since editing started.", e);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while updating forwarding info", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public ForwardingInfoCollection getForwardingInfos(UUID eventId)
    {
        try
        {
            Query fwInfoQuery = m_storeSession.createQuery("from ForwardingInfo a where a.eventRef.id = :eventId");
            fwInfoQuery.setParameter("eventId", eventId);
            // The query result is wrapped in a ForwardingInfoHashSet, so the collection has no
            // defined order.
            ForwardingInfoCollection fwInfos = new ForwardingInfoHashSet(fwInfoQuery.list());

            return fwInfos;
        }
        catch (StaleObjectStateException e)
        {
            s_log.warn(e, "Caught StaleObjectStateException");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Data has been modified since editing started.", e);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving forwarding info for event with id: " + eventId, e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<UUID, ForwardingInfoCollection> getForwardingInfosForEvents(Set<UUID> ids)
    {
        ensureSessionIsOpen();
        // Same chunking into sets of at most 990 event ids as getEvents.
        List<Set<UUID>> idSetList = new ArrayList<Set<UUID>>();
        if (ids.size() <= 990)
            idSetList.add(ids);
        else
        {
            Set<UUID> set = new HashSet<UUID>(990);
            for (UUID id : ids)
            {
                if (set.size() == 990)
                {
                    idSetList.add(set);
                    set = new HashSet<UUID>(990);
                }
                set.add(id);
            }
            idSetList.add(set);
        }

        Map<UUID, ForwardingInfoCollection> fwInfoMap = new HashMap<UUID, ForwardingInfoCollection>();
        try
        {
            for (Set<UUID> idSet : idSetList)
            {
                Query fwInfoQuery = m_storeSession.createQuery("from ForwardingInfo fi where fi.eventRef.id in (:ids)");
                fwInfoQuery.setParameterList("ids", idSet);
                List<ForwardingInfo> fwInfos = fwInfoQuery.list();
                for (ForwardingInfo fInfo : fwInfos)
                {
                    // Infos are grouped by their event id; events without forwarding infos get no
                    // entry in the map.
                    UUID eventId = fInfo.getEventRef().getId();
                    ForwardingInfoCollection collection = fwInfoMap.get(eventId);
                    if (collection == null)
                    {
                        collection = new ForwardingInfoHashSet();
                        fwInfoMap.put(eventId, collection);
                    }
                    collection.add(fInfo);
                }

            }
            return fwInfoMap;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot retrieve forwarding info from database.");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when retrieving forwarding info.", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public ForwardingInfoCollection getForwardingInfos(Set<UUID> ids)
    {
        try
        {
            // The ids go into a single IN list without chunking.
            Query fwInfoQuery = m_storeSession.createQuery("from ForwardingInfo fi where fi.id in (:ids)");
            fwInfoQuery.setParameterList("ids", ids);
            ForwardingInfoCollection fwInfos = new ForwardingInfoHashSet(fwInfoQuery.list());

            return fwInfos;
        }
        catch (StaleObjectStateException e)
        {
            s_log.warn(e, "Caught StaleObjectStateException");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Data has been modified since editing started.", e);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving forwarding info for list of ids: " + ids.toString(), e);
        }
    }

    @Override
    public ForwardingInfoCollection getForwardingInfos(Collection<ForwardingState> stateList,
                                                       String serverDnsName,
                                                       String targetIdentifier,
                                                       Date  startReceived,
                                                       Date endReceived, List<Severity> severityList,
                                                       int pageSize)
    {
        // The HQL joins each forwarding info to its event and gains one AND clause per supplied
        // criterion; every named parameter appended here is bound by a matching condition below,
        // so the two blocks must stay in step or the query fails.
        StringBuilder queryString = new StringBuilder(
                "select fi from ForwardingInfo fi, Event e where fi.eventRef.id = e.id ");
        try
        {
            if ((stateList != null) && (!stateList.isEmpty()))
                queryString.append(" AND ").append(" fi.state in (:stateList) ");
            if ((targetIdentifier != null) && (targetIdentifier.length() > 0))
                queryString.append(" AND ").append(" fi.forwardingIdentifier = :targetIdentifier ");
            // When a connected server with this DNS name exists, an info matches either by
            // lower-cased DNS name or by that server's id.
            if ((serverDnsName != null) && (serverDnsName.length() > 0))
            {
                // In case we have an Id, we will include this information in the query
                ConnectedServerAccessImpl csAccess = new ConnectedServerAccessImpl(m_storeSession);
                ConnectedServer csServer = csAccess.getServerByDnsName(serverDnsName);
                if (csServer != null)
                {
                    queryString.append(" AND ")
                               .append(" (lower(fi.dnsName) = :dnsName");
                    queryString.append(" OR ")
                               .append(" fi.connectedServerId = '")
                               .append(csServer.getId().toString())
                               .append("')");
                }
                else
                {
                    // Without a known server only the DNS name is compared, case-insensitively
                    // through lower() and the lower-cased parameter.
                    queryString.append(" AND ").append(" lower(fi.dnsName) = :dnsName");
                }
            }
            if ((severityList != null) && (!severityList.isEmpty()))
                queryString.append(" AND ").append(" e.severity in (:severityList) ");

            // Both receive-time bounds are exclusive.
            if (startReceived != null)
                queryString.append(" AND ").append(" e.timeReceived > :startReceived ");

            if (endReceived != null)
                queryString.append(" AND ").append(" e.timeReceived < :endReceived ");

            s_log.debug("ForwardingInfo query: ", queryString);
            Query fwInfoQuery = m_storeSession.createQuery(queryString.toString());
            if ((stateList != null) && (!stateList.isEmpty()))
                fwInfoQuery.setParameterList("stateList", stateList);
            if ((targetIdentifier != null) && (targetIdentifier.length() > 0))
                fwInfoQuery.setParameter("targetIdentifier", targetIdentifier);
            if ((serverDnsName != null) && (serverDnsName.length() > 0))
                fwInfoQuery.setParameter("dnsName", serverDnsName.toLowerCase());
            if ((severityList != null) && (!severityList.isEmpty()))
                fwInfoQuery.setParameterList("severityList", severityList);
            if (startReceived != null)
                fwInfoQuery.setParameter("startReceived", startReceived);
            if (endReceived != null)
                fwInfoQuery.setParameter("endReceived", endReceived);
            // A non-positive page size leaves the number of results unlimited.
            if (pageSize > 0)
                fwInfoQuery.setMaxResults(pageSize);

            ForwardingInfoCollection fwInfos = new ForwardingInfoHashSet(fwInfoQuery.list());

            return fwInfos;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.error(e, "Error while retrieving forwarding info: ", queryString);
            throw new StoreAccessException("Error while retrieving forwarding info: " + queryString.toString(), e);
        }
    }

    @Override
    public void deleteForwardingInfos(UUID eventId)
    {
        try
        {
            // Reuses the per-event lookup, so its version-conflict handling applies before any
            // delete, then deletes each info through the session.
            ForwardingInfoCollection forwardingInfos = getForwardingInfos(eventId);
            for (ForwardingInfo fwInfo : forwardingInfos)
                m_storeSession.delete(fwInfo);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while deleting annotation", e);
        }
    }

    @Override
    public HistoryLineComponent getHistoryLineComponent(Class<?> compClass, UUID componentId)
    {
        try
        {
            // The class argument selects the mapped entity type; the loaded object is cast to
            // HistoryLineComponent, or null is returned when nothing has this id.
            return (HistoryLineComponent)m_storeSession.get(compClass, componentId);
        }
        catch (HibernateException e)
        {
            throw new StoreAccessException("Error while deleting annotation", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<String> getActiveCiIdsForSubCategory(int start, int chunkSize, String subCategory)
    {
        Collection<String> ciIds = null;
        try
        {
            // Distinct CI ids of events that are neither CLOSED nor RESOLVED, via grouping; paging
            // counts CI ids, not events.
            Criteria crit = m_storeSession.createCriteria(Event.class)
                                          .add(Restrictions.not(Restrictions.eq("state", LifecycleState.CLOSED)))
                                          .add(Restrictions.not(Restrictions.eq("state", LifecycleState.RESOLVED)))
                                          .add(Restrictions.isNotNull("relatedCi.id"))
                                          .setProjection(Projections.projectionList().add(Projections.groupProperty("relatedCi.id")))
                                          .setFirstResult(start)
                                          .setMaxResults(chunkSize);

            if (subCategory != null)
                crit.add(Restrictions.eq("subCategory", subCategory));

            ciIds = (Collection<String>)crit.list();
        }
        catch (StoreAccessException e)
        {
            // Only the direct cause is inspected to decide between a connection problem and a
            // wrapped StoreAccessException.
            if (e.getCause() instanceof NoDBConnectionException)
            {
                throw new ConnectionProblemException("Connection problem", e);
            }
            else
            {
                throw new StoreAccessException("Error while list of CI-IDs from all active events with category " + subCategory, e);
            }
        }
        // Callers always get a collection, empty rather than null.
        if (ciIds == null)
            ciIds = new ArrayList<String>();
        return ciIds;
    }

    @Override
    public CiEventCounters getCiEventCounters(String subCategory, String ciId)
    {
        CiEventCounters counters = null;
        try
        {
            String queryString = "from CiEventCounters where ciWithCategory = :ciWithCategory";
            Query query = m_storeSession.createQuery(queryString);
            // The key is "ciId:subCategory" with nulls turned into empty strings; ciId "c1" with
            // no subcategory becomes "c1:".
            query.setParameter("ciWithCategory", (ciId != null ? ciId : "") + ":" + (subCategory != null ? subCategory : ""));

            @SuppressWarnings("unchecked")
            List<CiEventCounters> countersList = query.list();
            if (!countersList.isEmpty())
            {
                // Only the first matching row is returned; with no match the result is null.
                counters = countersList.get(0);
            }

            return counters;
        }
        catch (StaleObjectStateException e)
        {
            s_log.warn(e, "Caught StaleObjectStateException");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Data has been modified since editing started.", e);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while getting ci event counters for category " + subCategory + " and CI " + ciId, e);
        }
    }

    @Override
    public Collection<CiEventCounters> getAllCiEventCounters(int start, int chunkSize)
    {
        try
        {
            Query query = m_storeSession.createQuery("from CiEventCounters");
            // Paging is applied without an order, so consecutive chunks rely on the database
            // returning rows in a stable order.
            query.setMaxResults(chunkSize);
            query.setFirstResult(start);

            @SuppressWarnings("unchecked")
            List<CiEventCounters> countersList = query.list();

            return countersList;
        }
        catch (StaleObjectStateException e)
        {
            s_log.warn(e, "Caught StaleObjectStateException");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Data has been modified since editing started.", e);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrievind event counters for all CIs", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<CiEventCounters> getAllCiEventCounters(int start, int chunkSize, String subCategory)
    {
        List<CiEventCounters> countersList;
        try
        {
            Criteria criteria = m_storeSession.createCriteria(CiEventCounters.class)
                                              .setFirstResult(start)
                                              .setMaxResults(chunkSize);
            // Matches every key ending in ":" plus the subcategory, so "%:net" selects "c1:net"
            // and "c2:net"; a null subcategory gives "%:", which matches keys with no subcategory.
            criteria.add(Restrictions.like("ciWithCategory", "%:" + (subCategory != null ? subCategory : "")));
            countersList = (List<CiEventCounters>)criteria.list();
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving all CI event counters for category " + subCategory, e);
        }

        if (countersList == null)
            countersList = new ArrayList<CiEventCounters>();

        return countersList;
    }

    @Override
    public void addOrUpdateCiEventCounters(CiEventCounters counters)
    {
        try
        {
            m_storeSession.saveOrUpdate(counters);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Exception occurred while trying to store ci event counters");
            throw new StoreAccessException("Exception occurred while trying to store ci event counters", e);
        }
    }

    @Override
    public void deleteCiEventCounters(UUID countersId)
    {
        try
        {
            // Bulk delete by id; instances already loaded in the session are not removed from it.
            Query query = m_storeSession.createQuery("delete from CiEventCounters where id = :id");
            query.setParameter("id", countersId);
            query.executeUpdate();
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Exception occurred while trying to delete ci event counters.");
            throw new StoreAccessException("Caught an exception when deleting ci event counters.", e);
        }
    }

    @Override
    public void deleteCiEventCountersForCategory(String subCategory)
    {
        try
        {
            String queryString = "delete from CiEventCounters where ciWithCategory like :ciWithCategory";
            Query query = m_storeSession.createQuery(queryString);
            // Same suffix pattern as the category lookup, so every CI's counters for this
            // subcategory are deleted in one statement.
            query.setParameter("ciWithCategory", "%:" + (subCategory != null ? subCategory : ""));
            query.executeUpdate();
            return;
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            s_log.warn(e, "Exception occurred while trying to delete ci event counters.");
            throw new StoreAccessException("Caught an exception when deleting ci event counters.", e);
        }
        
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<CiEventCounters> getDirtyCounterCis(int maxResult)
    {
        try
        {
            // Counters flagged inconsistent, capped at maxResult, in no defined order.
            Query query = m_storeSession.createQuery("from CiEventCounters c where c.inconsistent = true");
            query.setMaxResults(maxResult);
            Collection<CiEventCounters> ciIds = (Collection<CiEventCounters>)query.list();

            return ciIds;
        }
        catch (StaleObjectStateException e)
        {
            s_log.warn(e, "Caught StaleObjectStateException");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Data has been modified since editing started.", e);
        }
        catch (HibernateException e)
        {
            checkForNoDBConnection(e);
            throw new StoreAccessException("Error while retrieving ci ids of dirty event counters", e);
        }
    }

    @Override
    public void addPotentialCorrelation(PotentialCorrelation potentialCorrelation)
    {
        // Delegates to a PotentialCorrelationAccessImpl working on the same session, so the insert
        // joins the caller's transaction.
        PotentialCorrelationAccessImpl pcAccess = new PotentialCorrelationAccessImpl(m_storeSession);
        pcAccess.addPotentialCorrelation(potentialCorrelation);
    }

    @Override
    public Criteria createCriteria()
    {
        // Returns an unrestricted Event criteria for callers to configure and run themselves.
        return m_storeSession.createCriteria(Event.class);
    }

    @Override
    public int markEventKpiDeltas()
    {
        try
        {
            // Flags every delta row currently stored; a caller can then read only the flagged rows
            // and delete exactly those by id, leaving rows inserted after the flag for a later
            // round.
            Query q = m_storeSession.createQuery("update EventKPIDelta set aggregationInProgress = :v");
            q.setParameter("v", Boolean.TRUE);
            int updateCount = q.executeUpdate();
            return updateCount;
        }
        catch (HibernateException e)
        {
            throw new StoreAccessException(e);
        }
    }

    @Override
    public List<EventKPIDelta> getEventKPIDeltas(int bulkSize, boolean onlyInProgress)
    {
        try
        {
            String queryString = "from EventKPIDelta";
            // With onlyInProgress only rows flagged by markEventKpiDeltas are read.
            if (onlyInProgress)
                queryString += " where aggregationInProgress = true";
            
            Query q = m_storeSession.createQuery(queryString);
            // At most bulkSize rows are returned per call, in no defined order.
            q.setMaxResults(bulkSize);

            @SuppressWarnings("unchecked")
            List<EventKPIDelta> list = q.list();
            return list;
        }
        catch (HibernateException e)
        {
            throw new StoreAccessException(e);
        }
    }

    @Override
    public int deleteEventKPIDeltas(List<EventKPIDelta> deltasFromDb)
    {
        // A null or empty list returns 0 without issuing a delete.
        if (deltasFromDb != null && !deltasFromDb.isEmpty())
        {
            try
            {
                Query q = m_storeSession.createQuery("delete from EventKPIDelta where id in (:deltas)");
                // The entities' ids form the IN list, so only the rows that were read are deleted.
                q.setParameterList("deltas", extractIds(deltasFromDb));
                int deleteCount = q.executeUpdate();
                return deleteCount;
            }
            catch (HibernateException e)
            {
                throw new StoreAccessException(e);
            }
        }
        else
            return 0;
    }

    @Override
    public int deleteEventKPIDeltas(String ciId, String subCategory)
    {
        try
        {
            String queryString = "delete from EventKPIDelta where ciWithCategory = :ciWithCategory";
            Query q = m_storeSession.createQuery(queryString);
            // Uses the same "ciId:subCategory" key as the counters, with nulls turned into empty
            // strings, and matches it exactly.
            q.setParameter("ciWithCategory", (ciId != null ? ciId : "") + ":" + (subCategory != null ? subCategory : ""));
            int deleteCount = q.executeUpdate();
            return deleteCount;
        }
        catch (HibernateException e)
        {
            throw new StoreAccessException(e);
        }
    }
    
    /**
     * Collects the ids in list order, one per entity.
     */
    private List<UUID> extractIds(List<? extends PersistentObject> deltasFromDb)
    {
        List<UUID> ids = new ArrayList<UUID>();
        for (PersistentObject po : deltasFromDb)
        {
            UUID id = po.getId();
            ids.add(id);
        }
        return ids;
    }

    @Override
    public void manualTransferControl(UUID eventId, UUID connectedServerId, int initiator) throws LocalizableException
    {
        ensureSessionIsOpen();
        // Both ids are validated before any lookup so the later state checks always have real ids
        // to work with.
        if (eventId == null)
            throw new IllegalArgumentException("Event ID cannot be <null>.");
        if (connectedServerId == null)
            throw new IllegalArgumentException("Connected server ID cannot be <null>.");

        s_log.debug("forwardEvent called for event id: ", eventId, "and external server instance: ", connectedServerId);
        // getEvent returns null for a missing event, which is turned into StoreAccessException
        // here.
        Event event = getEvent(eventId);
        if (event == null)
            throw new StoreAccessException("Event with ID '" + eventId + "' no longer exists in the DB.");

        ConnectedServer connectedServer = m_storeSession.getConnectedServerAccess().getServer(connectedServerId);
        if (connectedServer == null)
            throw new StoreAccessException("Target connected server with ID'" + connectedServerId + "' no longer exists in the DB.");

        // A null notify flag counts as false; events received as notify are rejected with a
        // localizable InvalidArgumentException.
        if (event.getReceivedAsNotify() != null && event.getReceivedAsNotify())
            throw new InvalidArgumentException(CommonBundle.EVENT_IS_RECEIVED_AS_NOTIFY, eventId);
        
        // An event already under control transfer is refused, naming the requested target and the
        // current owner, or "<unknown>" when that owner's server record is gone.
        if (event.isControlTransferred())
        {
            UUID ownerId = event.getControlTransferredTo().getConnectedServerId();
            ConnectedServer owner = m_storeSession.getConnectedServerAccess().getServer(ownerId);
            String ownerName = (owner == null) ? "<unknown>" : owner.getLabel();
            String targetName = connectedServer.getLabel();
            throw new InvalidStateException(CommonBundle.EVENT_SYNC_CONTROL_TRANSFER_DENIED, targetName, ownerName);
        }
        
        ControlTransferInfo info = new ControlTransferInfo();
        info.setConnectedServerId(connectedServerId);
        info.setDnsName(connectedServer.getDnsName());
        info.setConnectionPort(connectedServer.getConnectionPort());
        // The fixed rule name marks this transfer as started by hand rather than by a forwarding
        // rule.
        info.setRuleName("__manual__");
        // The state is stored as the enum's name string, which the cancel methods compare against.
        info.setState(ControlTransferState.REQUESTED.name());
        info.setInitiatedById(initiator);
        event.setControlTransferredTo(info);
        // updateEvent turns a version conflict into StaleStateException after rolling back and
        // closing the session.
        updateEvent(event);
    }

    @Override
    public void cancelTransferControl(UUID eventId, String user, int userId) throws LocalizableException
    {
        ensureSessionIsOpen();
        if (eventId == null)
            throw new IllegalArgumentException("Event ID cannot be <null>.");
     
        s_log.debug("cancelTransferControl called for event ID: ", eventId);
        Event event = getEvent(eventId);
        if (event == null)
            throw new StoreAccessException("Event with ID '" + eventId + "' no longer exists in the DB.");
        
        // Cancelling requires an active transfer; otherwise InvalidStateException is thrown.
        if (!event.isControlTransferred())
        {
            throw new InvalidStateException(CommonBundle.CONTROL_TRANSFER_CANCEL_INVALID, eventId);
        }
        ControlTransferInfo ctInfo = event.getControlTransferredTo();
        String currentState = ctInfo.getState();
        // A transfer already cancel-requested or cancelled is left as it is.
        if (ControlTransferState.CANCEL_REQUESTED.name().equals(currentState) 
            || ControlTransferState.CANCELLED.name().equals(currentState))
        {
            // all right, no op.
        }
        else if (ControlTransferState.REQUESTED.name().equals(currentState))
        {
            // A probe carrying only the event id and the target server id; cancelForward finds the
            // stored forwarding info that ForwardingInfo.matches pairs with it.
            ForwardingInfo fInfo = new ForwardingInfo(event.getId());
            fInfo.setConnectedServerId(ctInfo.getConnectedServerId());
            cancelForward(eventId, fInfo, user, userId);
        }
        else 
        {
            // Any other transfer state, for example one that has already progressed past
            // REQUESTED, cannot be cancelled.
            throw new InvalidStateException(CommonBundle.CONTROL_TRANSFER_CANCEL_DENIED, 
                                            eventId, 
                                            currentState);
        }
    }

    @Override
    public void returnTransferControl(UUID eventId) throws LocalizableException
    {
        ensureSessionIsOpen();
        if (eventId == null)
            throw new IllegalArgumentException("Event ID cannot be <null>.");
     
        s_log.debug("returnTransferControl called for event ID: ", eventId);
        Event event = getEvent(eventId);
        if (event == null)
            throw new StoreAccessException("Event with ID '" + eventId + "' no longer exists in the DB.");
        
        ControlTransferInfo transferInfo = event.getControlTransferredTo();
        // An event with no transfer returns silently.
        if (transferInfo == null)
            return;
        UUID transferId = transferInfo.getConnectedServerId();
        
        ForwardingInfoCollection serverList = getForwardingInfos(event.getId());
        ForwardingInfo forwardingInfo = null;
        for (ForwardingInfo info : serverList)
        {
            // The first forwarding info pointing at the controlling server is taken.
            if (info.getConnectedServerId() != null && transferId.equals(info.getConnectedServerId()))
            {
                forwardingInfo = info;
                break;
            }
        }
        
        if (forwardingInfo == null)
        {
            s_log.warn("Ignoring return control request. Forwarding info for controlling server not found in event.");
            return;
        }
        
        // Switching the forwarding type to SYNCHRONIZE keeps the server in sync without control.
        forwardingInfo.setForwardingType(ForwardingType.SYNCHRONIZE);
        saveOrUpdateForwardingInfo(forwardingInfo);
        // The forwarding change is flushed first; clearing the transfer on the managed event is
        // then written by a later flush, since no update call follows.
        flush();
        event.setControlTransferredTo(null);
    }

    
    @SuppressWarnings("unchecked")
    @Override
    public void cancelForward(UUID eventId, ForwardingInfo serverInfo, String user, int userId) throws LocalizableException
    {
        ensureSessionIsOpen();
        if (serverInfo == null)
            throw new IllegalArgumentException("ForwardingInfo cannot be <null>.");
        
        // The event may be null here; both branches below guard against that before touching it.
        ForwardingInfoCollection fwInfos = getForwardingInfos(eventId);
        Event event = getEvent(eventId);
        
        ForwardingInfo forwardingInfo = null;
        if (fwInfos != null)
        for (ForwardingInfo info : fwInfos)
        {
            // The first stored info that ForwardingInfo.matches pairs with the given one is the
            // one to cancel.
            if (ForwardingInfo.matches(info, serverInfo))
            {
                forwardingInfo = info;
                break;
            }
        }
        // Without a matching forwarding info, only a transfer still in REQUESTED is cleared from
        // the event; other transfer states are left alone.
        if (forwardingInfo == null)
        {
            if (event != null)
            {
                ControlTransferInfo ctInfo = event.getControlTransferredTo();
                if (ctInfo != null)
                {
                    if (ControlTransferState.REQUESTED.name().equals(ctInfo.getState()))
                    {
                        event.setControlTransferredTo(null);
                        updateEvent(event);
                    }
                }
                       
            }
            return;
        }
        
        ForwardingState currentState = forwardingInfo.getState();
        // Infos already cancel-requested or cancelled make this call a no-op.
        if (currentState.equals(ForwardingState.CANCEL_REQUESTED) || currentState.equals(ForwardingState.CANCELLED))
        {
            return;
        }
        // Only a QUEUED forwarding can be cancelled: it moves to CANCEL_REQUESTED and is saved.
        if (currentState.equals(ForwardingState.QUEUED))
        {
            forwardingInfo.setState(ForwardingState.CANCEL_REQUESTED);
            saveOrUpdateForwardingInfo(forwardingInfo);
            // A forwarding that also transfers control moves the event's transfer to
            // CANCEL_REQUESTED, but only when the transfer points to the same server.
            if (ForwardingType.SYNCHRONIZE_AND_TRANSFER_CONTROL.equals(forwardingInfo.getForwardingType()) && event != null)
            {
                ControlTransferInfo ctInfo = event.getControlTransferredTo();
                if (ctInfo != null && ctInfo.getConnectedServerId().equals(forwardingInfo.getConnectedServerId()))
                {
                    ctInfo.setState(ControlTransferState.CANCEL_REQUESTED.name());
                    updateEvent(event);
                }
            }
            s_log.debug( "Forward request for event ",  eventId, " cancel requested by user ", user);
        }
        else
        {
            // Any other forwarding state is refused with InvalidStateException carrying the event
            // id and the state.
            throw new InvalidStateException(CommonBundle.CONTROL_TRANSFER_CANCEL_DENIED, 
                                            eventId, 
                                            currentState);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public int cancelQueued(String serverDnsName,
                            String targetIdentifier,
                            Date startReceived, 
                            Date endReceived, 
                            List<Severity> severityList, int maxCancellationCount)
    {
        ensureSessionIsOpen();
        int total = 0;
        // Only QUEUED forwardings are selected, capped at maxCancellationCount by the query's page
        // size.
        Collection<ForwardingState> stateList = new ArrayList<ForwardingState>(1);
        stateList.add(ForwardingState.QUEUED);
        
        ForwardingInfoCollection fwInfos = getForwardingInfos(stateList, 
                                                              serverDnsName, 
                                                              targetIdentifier,
                                                              startReceived, 
                                                              endReceived,
                                                              severityList,
                                                              maxCancellationCount);
        if (fwInfos != null && !fwInfos.isEmpty())
        {
            // collect the events whose queued forwardings were scheduled for transfer control
            Set<UUID> eventIds = new HashSet<UUID>();
            
            for (ForwardingInfo info : fwInfos)
            {
                // Events whose queued forwarding also transfers control are collected so their
                // transfer state can follow the cancellation.
                if (ForwardingType.SYNCHRONIZE_AND_TRANSFER_CONTROL.equals(info.getForwardingType()))
                    eventIds.add(info.getEventRef().getId());
                // Each selected info moves to CANCEL_REQUESTED and is saved at once, so a version
                // conflict stops the loop partway.
                info.setState(ForwardingState.CANCEL_REQUESTED);
                saveOrUpdateForwardingInfo(info);
            }
                
            // if transfer control is requested for some of the canceled forwardings, 
            // modify the event
            if (!eventIds.isEmpty())
            {
                Set<Event> eventsToUpdate = new HashSet<Event>();
                // getEvents loads them in chunks of at most 990 ids.
                Set<Event> events = getEvents(eventIds);
                if (events != null && !events.isEmpty())
                {
                    String requested = ControlTransferState.REQUESTED.toString();
                    for (Event event : events)
                    {
                        // Only transfers still in REQUESTED move to CANCEL_REQUESTED; transfers
                        // already past that state are left unchanged.
                        if (event.isControlTransferred() 
                            && requested.equals(event.getControlTransferredTo().getState()))
                        {
                            event.getControlTransferredTo().setState(ControlTransferState.CANCEL_REQUESTED.toString());
                            eventsToUpdate.add(event);
                        }
                    }
                }
                if (!eventsToUpdate.isEmpty())
                {
                    updateEvents(eventsToUpdate);
                }
            }   
            // The count is the number of forwarding infos marked, whether or not any event was
            // updated.
            total += fwInfos.size();
        }    
        return total;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int cancelForward(String serverDnsName,
                             String targetIdentifier,
                             Date  startReceived,
                             Date endReceived, 
                             List<Severity> severityList, int maxCancellationCount)
    {
        ensureSessionIsOpen();
        int total = 0;
        // FORWARDED and ORIGINATED forwardings are selected, capped at maxCancellationCount.
        Collection<ForwardingState> stateList = new ArrayList<ForwardingState>(1);
        stateList.add(ForwardingState.FORWARDED);
        stateList.add(ForwardingState.ORIGINATED);
        
        ForwardingInfoCollection fwInfos = getForwardingInfos(stateList, 
                                                              serverDnsName, 
                                                              targetIdentifier,
                                                              startReceived, 
                                                              endReceived,
                                                              severityList,
                                                              maxCancellationCount);
        if (fwInfos != null && !fwInfos.isEmpty())
        {
            
            Set<UUID> eventIds = new HashSet<UUID>(); 
            for (ForwardingInfo info : fwInfos)
            {
                if (ForwardingType.SYNCHRONIZE_AND_TRANSFER_CONTROL.equals(info.getForwardingType()))
                    eventIds.add(info.getEventRef().getId());
                // These forwardings go straight to CANCELLED rather than CANCEL_REQUESTED, and
                // each is saved in turn.
                info.setState(ForwardingState.CANCELLED);
                saveOrUpdateForwardingInfo(info);
            }
            if (!eventIds.isEmpty())
            {
                Set<Event> eventsToUpdate = new HashSet<Event>();
                Set<Event> events = getEvents(eventIds);
                if (events != null && !events.isEmpty())
                {
                    String requested = ControlTransferState.REQUESTED.toString();
                    for (Event event : events)
                    {
                        // A transfer still in REQUESTED is removed from the event entirely, unlike
                        // cancelQueued, which only marks it CANCEL_REQUESTED.
                        if (event.isControlTransferred() 
                            && requested.equals(event.getControlTransferredTo().getState()))
                        {
                            event.setControlTransferredTo(null);
                            eventsToUpdate.add(event);
                        }
                    }
                }
                if (!eventsToUpdate.isEmpty())
                {
                    updateEvents(eventsToUpdate);
                }
            }
            // Returns the number of forwarding infos cancelled, independent of how many events
            // changed.
            total += fwInfos.size();
        }    
        return total;
    }

}
