package com.hp.opr.common.store;

import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventWithCause;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.PotentialCorrelation;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.automation.EventAutomationState;
import com.hp.opr.common.model.correlation.CorrelationRuleReference;
import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.hicalc.CiEventCounters;
import com.hp.opr.common.model.hicalc.EventKPIDelta;
import com.hp.opr.common.model.historyline.HistoryLine;
import com.hp.opr.common.model.historyline.HistoryLineComponent;
import com.hp.opr.common.security.PermissionProvider;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.util.api.i18n.LocalizableException;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.hibernate.Criteria;

/**
 * "Data Acess Object" for all event, history line and annotation related database interaction.
 * This is just the standard way of how to interact with the database. Others are also possible, e.g. as shown in 
 * {@link com.hp.opr.event_router.HIResolver} or {@link com.hp.opr.bean.HIPropagator}.
 */
public interface EventAccess {

	/**
	 * Store the given events to the database.
	 * @return The saved events (with assigned sequence number and other generated values).
	 */
	List<Event> addEvents(Set<Event> events);
	
	/**
	 * Store the given event to the database.
	 * @return The saved event (with assigned sequence number and other generated values).
	 */
	Event addEvent(Event event);
	
	/**
	 * Retrieve the event by the event id. Return null if the event was not found.
	 */
	Event getEvent(UUID id);
	
	/**
	 * Returns a set of events for a set of event ids. Returns only existing events. 
	 * The set may be smaller than the set of event ids passed as parameter.
	 */
	Set<Event> getEvents(Set<UUID> ids);

	/**
	 * Retrieve events according to the properties set in the given eventFilter. See {@link ExtensibleFilter}.
	 */
	List<Event> getEvents(int maxResults, ExtensibleFilter eventFilter);
	
	/**
	 * Retrieve events according to the properties set in the given eventFilter. 
	 * The results start with firstResult, and at most maxResults are returned. The eventFilter has to be done by the 
	 * ExtensibleFilter-class. The result set will be in sorted order using the given sortfields/descending settings. <br /><br />
	 * 
	 * The list of sort fields indicates what followed by what should be sorted.
	 * For instance, if the sortFields is "{severity, name}" and the ascending is "{true, false}", the event list will be sorted by severity first, 
	 * than the sorted event list will be sorted by name in last. <br /><br />
	 * 
	 * You can also use the syntax for "nested sorting" as it's explained in {@link UiUtil} for greater flexibility. The alternative is to
	 * use combined fields like "CiCategorty" to handle the combination of fields "ConfigurationItemReference.CiCategory"
	 * as one field. This has the advantage that the combined fields can also be used in the eventFilter, what is currently not
	 * possible with the nested sorting.
	 */
	List<Event> getEvents(int firstResult, int maxResults, List<String> sortFields, ExtensibleFilter eventFilter, 
			PermissionProvider provider);
	
	/**
	 * Retrieve events according to the properties set in the given eventFilter. 
	 * The results start with firstResult, and at most maxResults are returned. The eventFilter has to be done by the 
	 * ExtensibleFilter-class. The result set will be in sorted order using the given sortfields/descending settings. <br /><br />
	 * 
	 * The list of sort fields indicates what followed by what should be sorted.
	 * For instance, if the sortFields is "{severity, name}" and the anding is "{true, false}", the event list will be sorted by severity first, 
	 * than the sorted event list will be sorted by name in last. The value "ascending" switches the sort order for all sort criteria.
	 */
	List<Event> getEvents(int firstResult, int maxResults, List<String> sortFields, boolean ascending, ExtensibleFilter eventFilter, 
			PermissionProvider provider);
	
	/**
	 * Returns the given maximum of events ordered by lifecycle changed time then date received time in descending order
	 * for client ack purposes.
	 */
	List<Event> getEvents(int maxResults, Date maxTime, List<LifecycleState> states);
	
	/**
	 * Returns the given maximum of recent event ids in descending order of received time.
	 */
	List<UUID> getRecentEventIds(int maxResults);

	/**
	 * Return a list of all events, limited to maximum 10.000 entries
	 */
	List<Event> getAllEvents();
	
	/**
	 * Return a list of all active events, limited to maximum 10.000 entries
	 */
	List<Event> getActiveEvents();

	/**
	 * Return a list of all active events ordered by lifecycle changed time then date received time in ascending order,
	 * limited to maximum 10.000 entries
	 */
	List<Event> getActiveEvents(int maxResults);

	/**
	 * Return a list of all active events ordered by lifecycle changed time then date received time in descending order, with lifecyclechange time
	 * older than the passed in event,
	 */
	List<Event> getActiveEvents(int maxResults, Event olderEvent);
	
	/**
	 * Return a list of all open events for a CI.
	 * Parameters:
	 * <ul>
	 * <li>ciId - ci id from TQL's queryNode@id query.</li>
	 * </ul>
	 */
	public List<Event> getOpenEventsByRelatedCi(String ciId);	
	
	/**
	 * Return a list of all events for a CI.
	 * Parameters:
	 * <ul>
	 * <li>ciId - ci id from TQL's queryNode@id query.</li>
	 * <li>ciName - the CI name; can be null</li>
	 * <li>lcStates - array of event states the events should be in. A null ref means all states are 
	 * accepted; this collection can't be mutated by the called, as it should be immutable.</li>
	 * </ul>
	 */
	public List<Event> getEventsByCi(String ciId, String ciName, LifecycleState [] lcStates);

	/**
	 * Return a list of closed events, i.e. events that have already been processed
	 */
	List<Event> getClosedEvents();
	
	/**
	 * Return a list of all events, ordered by the lifecycle change timestamp, limited to maximum 1000 entries
	 */
	List<Event> getEventsChangedAfter(Date timestamp);
	
	/**
	 * Update the given events with new Annotations, HistoryLines and LifecycleState.
	 * This is not allowed to be used to save new Events. Use {@link #addEvents(Set)} instead.
	 * 
	 * This would do an update even if the event has not changed.
	 * @see org.hibernate.Session#saveOrUpdate(Object)
	 */
	List<Event> updateEvents(Collection<Event> events);
	/**
	 * Update the given event with new Annotations, HistoryLines and LifecycleState.
	 * This is not allowed to be used to save new Events. Use {@link #addEvent(Event)} instead.
	 * 
	 * This would do an update even if the event has not changed.
	 * @see org.hibernate.Session#saveOrUpdate(Object)
	 */
	Event updateEvent(Event event);
	
	/**
	 * Saves all history lines to the database. Mainly called when events with history lines have been added.
	 */
	void addHistoryLines(List<HistoryLine> lines);

	/**
	 * Returns all history lines related to the given event id.
	 */
	List<HistoryLine> getHistoryLines(UUID eventId);
	
	/**
	 * Returns all history lines related to the given event id with a creationTime after the
	 * given 'after'-date.
	 */
	List<HistoryLine> getHistoryLines(UUID eventId, Date after);
	
	/**
	 * Returns all history lines related to the given event ids
	 */
	Map<UUID, List<HistoryLine>> getHistoryLines(Set<UUID> eventIds);
	
	/**
	 * Returns the HistoryLine with the given id from the database. 
	 */
	HistoryLine getHistoryLine(UUID id);
	
	/**
	 * Updates the given annotation in the database.
	 */
	void updateAnnotation(Annotation annotation);
	
	/**
	 * Completely removes the Annotation with the given id from the database. 
	 */
	void deleteAnnotation(UUID id);
	
	/**
	 * Returns the Annotation with the given id from the database. 
	 */
	Annotation getAnnotation(UUID id);
	
	/**
	 * Returns the list of Annotations which are related to the given event id.
	 */
	List<Annotation> getAnnotations(UUID eventId);
	
	/**
	 * Adds the passed in annotation to the underlying database.
	 */
	void addAnnotation(Annotation annotation);
	
	/**
	 * Returns a ForwardingInfo from the database for a given Id or null if no ForwardingInfo was
	 * found.
	 */
	ForwardingInfo getForwardingInfo(UUID id);
	
	/**
	 * Adds the passed in forwardingInfo to the underlying database.
	 */
	void addForwardingInfo(ForwardingInfo info);

	/**
	 * Stores the given ForwardingInfo whether or not it is already in the database. Contrast with
	 * addForwardingInfo(ForwardingInfo), which only adds.
	 */
	void saveOrUpdateForwardingInfo(ForwardingInfo currentInfo);

	/**
	 * Returns all forwardingInfos related to the given Event.
	 */
	ForwardingInfoCollection getForwardingInfos(UUID eventId);
	
	/**
	 * Returns all forwardingInfos related to the given Events.
	 */
	ForwardingInfoCollection getForwardingInfos(Set<UUID> eventIds);
	
	/**
	 * Returns all ForwardingInfos from the DB, which refer to Forwarding rules with the given ciId and the given target.
	 * The Forwarding works 2-phased, whereas the forwarding info is scheduled first, and the 
	 * forwarding is eventually done by the Job Engine. That's why the states which were set 
	 * for the ForwardingInfo is an important attribute for the query. The state attribute can be
	 * "QUEUED" or "SCHEDULED". Please see {@link ForwardingState} for description of the avaiable
	 * valid states. <br /><br />
	 * 
	 * Other attributes which can be queried are:<br />
	 * - state, which can be one of "'QUEUED', 'SCHEDULED'". Please check {@link ForwardingState} for more information.<br />
	 * - ciId, which indicates the forwarded information is related to which CI.<br />
	 * - target, which indicates the target of the forwarding action.<br />
	 * - severities, which is a list specifies which severities are wanted.<br />
	 * - fromTime, which specifies the start time for the forwarding record. If it is passed as null value,
	 * the ForwardingInfo set does not have an explicit from time constrain. <br />
	 * - toTime, which specifies the end time for the forwarding record. If it is passed as null value,
	 * the ForwardingInfo set does not have an explicit to time constrain. <br />
	 * - limit, which specifies the max number of ForwardingInfo is returned. It also has default value and upper
	 * limit, which is defined as max_ret_event_records_limit and max_ret_event_records_default in the
	 * opr-common.properties file. <br /><br />
	 */
	ForwardingInfoCollection getForwardingInfos(Collection<ForwardingState> states, String ciId, String target,
			Date fromTime, Date toTime, List<Severity> severities, int limit);
	
	/**
	 * Returns a map of ForwardingInfoCollections whereas each collection contains all forwardingInfos for one Event.
	 */
	Map<UUID, ForwardingInfoCollection> getForwardingInfosForEvents(Set<UUID> eventIds);
	
	/**
	 * Deletes all ForwardingInfo from the underlying database which are related to the given event.
	 */
	void deleteForwardingInfos(UUID eventId);
	
	/**
	 * Mass updates the lifecycle state for a set of given event ids and returns all updated
	 * events for further actions right afterwards like config item update.
	 */
	List<Event> massChangeLifecycleState(Set<UUID> eventIds, int maxLimit, long userId, LifecycleState state);
	
	/**
	 * Custom query to count events within a specified interval starting at fromTime up to toTime. 
	 * The filters <code>ciReference</code> and <code>state</code> are optional. 
	 * However, at least one must be specified. Not resolving the parameters always will give 0 as result.
	 *  
	 * @param state Event state to query like "OPEN" or "CLOSED".
	 * @param ciReference Specifies a configuration item related to events.
	 * @param fromTime Start time of the interval.
	 * @param toTime End time of the interval.
	 * @param permissionProvider An object to restrict the retrieved events based on the permission.
	 * @return Number of events matching the criteria. Returns 0 if nothing is found.
	 */
	public int getNumberOfEventsWithinDateRange(LifecycleState state, ConfigurationItemReference ciReference, 
			Date fromTime, Date toTime, PermissionProvider permissionProvider, String groupBy);
	
	/**
	 * Returns the number of all active events, categorized by their lifecycle state
	 */
	public Map<LifecycleState, Long> getNumberOfEventsByState();

	/**
	 * Returns all 'closed history' events.
	 * 
	 * @param permissionProvider Contains all filters resulting from missing role permissions
	 * @param filter The user defined filter (via the UI)
	 * @param maxResult The maximum number of events we return
	 * 
	 * @return A list of 'closed history' events.
	 */
	public List<Event> getHistoryEvents(PermissionProvider permissionProvider, CriteriaConfigurator filter,
			int maxResult);
	
	/**
	 * Returns a list of counters of unassigned opened events by CI
	 * The list is used for event propagation
	 * 
	 * @param offset Paging offset (e.g. 0 for the first max records)
	 * @param max Maximum records per page
	 * @param ucmdbId the ucmdb ID used to filter the CI list (may be <code>null</code>)
	 * @param category The value of HiCalcCategory or <code>null</code>
	 * @return List of counters
	 */
	public List<EventKpiDTO> getUnassignedEventKpiCounters(int offset, int max, String ucmdbId, String category);

	/**
	 * Returns a list of counters of unresolved opened events by CI
	 * The list is used for event propagation
	 * 
	 * @param offset Paging offset (e.g. 0 for the first max records)
	 * @param max Maximum records per page
	 * @param ucmdbId the ucmdb ID used to filter the CI list (may be <code>null</code>)
	 * @param category The value of HiCalcCategory or <code>null</code>
	 * @return List of counters
	 */
	public List<EventKpiDTO> getUnresolvedEventKpiCounters(int offset, int max, String ucmdbId, String category);
	
	/**
	 * Returns the Event with the given id from the database, this event will hold the cause for it's symptoms.
	 * You can only get as many symptoms as the EventSymptomLimit says.
	 */
	EventWithCause getEventWithCause(UUID id);
	
	/**
	 * Returns the highest sequence number for the Event table.
	 */
	long getLastSeqNo();
	
	/**
	 * Returns the datefirstReceived of the oldest Event which is stored in the database.
	 * If no Event exists in the database, this method returns a Date of null.
	 */
	Date getFirstTimeReceived();
	
	/**
	 * Unrelates the Event with the given id. Returns the id of the previous cause event.
	 */
	UUID unrelate(UUID id);
	
	/**
	 * Calculates the total number of annotations that are related to this eventId
	 */
	int getNumberOfAnnotations(UUID eventId);
	
	/**
	 * Calculates the total number of history lines that are related to this eventId
	 */
	int getNumberOfHistoryLines(UUID eventId);
	
	/**
	 * Calculates the total number of Events the underlying database would return for this filter. 
	 * This is for paging purpose. When we only retrieve maxResults events, we don't know how many
	 * Events are really in the database
	 */
	int getNumberOfEvents(ExtensibleFilter f, PermissionProvider p);

	/**
	 * Counts the events which can be displayed within the UI Window, supporting the paging
	 * behaviour of the UI Window. 
	 * 
	 * @param offset which set of the result should be returned. The offset is counted by number of datarows.
	 * @param count max number of result set of one page. 
	 * @param f contains all filter value which can be used for the events.
	 * @param p permission provider. Can be different for different users.
	 * 
	 * @return the number of events which are filtered and not blocked by the permission provider
	 */
	int getNumberOfEvents(int offset, int count, ExtensibleFilter f, PermissionProvider p);	
	

	/**
	 * Creates a basic criteria object for retrieving {@link HistoryLine}'s. Used by methods
	 * like {@link EventAccess#getHistoryLines(int, int, Date, boolean)}.
	 */
	Criteria createHistoryLinesCriteria(int firstResult, int maxResults, Date limitDate, boolean ascending);
	
	/**
	 * Returns a list of {@link HistoryLine}'s using the given limitDate for the
	 * creation time of the latest and/or earliest history lines limit.
	 * The limitDate is checked via <i>>=</i> for all.<br />
	 * The option <i>ascending</i> is used to sort the list. True is ASC and False is DESC.<br />
	 * <i>firstResult</i> indicates the first elements of sorted result set to return and
	 * <i>maxResults</i> the number of elements to return.
	 */
	List<HistoryLine> getHistoryLines(int firstResult, int maxResults, Date limitDate, boolean ascending,
			PermissionProvider provider);
	
	/**
	 * Returns a list of {@link HistoryLine}'s using the given limitDate for the
	 * creation time of the latest and/or earliest history lines limit.
	 * The limitDate is checked via <i>>=</i> for all.<br />
	 * The option <i>ascending</i> is used to sort the list. True is ASC and False is DESC.<br />
	 * <i>firstResult</i> indicates the first elements of sorted result set to return and
	 * <i>maxResults</i> the number of elements to return.
	 */
	List<HistoryLine> getHistoryLines(int firstResult, int maxResults, Date limitDate, boolean ascending);
	
	/**
	 * Count the number of history lines which are currently stored in the database.
	 */
	public int getNumberOfHistoryLines(Date lastSeenClearDate, PermissionProvider provider);
	
	/**
	 * Paging counterpart of getNumberOfHistoryLines(Date, PermissionProvider). The offset and
	 * count work as in getNumberOfEvents(int, int, ExtensibleFilter, PermissionProvider).
	 */
	public int getNumberOfHistoryLines(int offset, int count, Date lastSeenClearDate, PermissionProvider provider);
	
	/**
	 * Returns the distinct JEE-Nodes that are associated to the related CIs configured
	 * as {@link ConfigurationItemReference#getNode()} without categorisation of them.
	 * Only CIs with category 'ci' will be considered here.
	 * 
	 * @return a distinct list of JEE-Nodes that are used within ES
	 */
	public Map<String, List<String>> getDistinctNodes();
	
	/**
	 * Returns the rule uid that caused the Auto note configured for 
	 * Correlation Rule Pattern case for an event where the uid does not start with REPLAY_PREFIX
	 * 
	 * @param eventId the ID of the event to query for.
	 */
	CorrelationRuleReference getCorrelationRuleReference(UUID eventId);
	
	/**
	 * Immediately writes all buffered ORM data to the underlying (relational) database.
	 */
	public void flush();

	/**
	 * Returns the currently open events for the event kpi calculation
	 * 
	 * @param from First returned entry (for paging only)
	 * @param to Last returned entry (for paging only)
	 * @return A list of objects needed for the value item generation
	 */
	List<HiCalcValueDTO> getValueItemDTOsOfActiveEvents(int from, int to);
	
	/**
	 * Returns the automation states of the given event.
	 */
	List<EventAutomationState> getAutomationStates(UUID eventId);

	/**
	 * Returns all entries from all in EventAutomationStates for the given state and whose nextTriggerTime
	 * equals null or is smaller or equal to the given parameter. Order by nextTriggerTime ascending.
	 * 
	 * @param searchDate The date to which the search is scoped.
	 * @return List of scheduled automation states.
	 */
	List<EventAutomationState> getScheduledStates(Date searchDate);

	/**
	 * Stores the given automation state. Read the states back per event with
	 * getAutomationStates(UUID), or by schedule with getScheduledStates(Date).
	 */
	void addOrUpdateAutomationState(EventAutomationState state);

	/**
	 * Removes all automation states of the given event. EventDeleter removes the same rows with
	 * direct SQL keyed on EVENT_REF when it deletes events, so it does not go through this method.
	 */
	void deleteAutomationStates(UUID eventId);

	/**
	 * Returns all custom attributes, event customisation parameters, for the supplied event.
	 */
	Map<CaseInsensitiveString, String> getCustomAttributes(UUID eventId);
	
	/**
	 * Returns the history line component for the history line type and the supplied event.
	 * 
	 * @param type The historyline type of history line component.
	 * @param eventId The event for which the history line component is retrieved.
	 * @return The instance or <code>null</code> if none found.
	 */
	HistoryLineComponent getHistoryLineComponent(Class<?> type, UUID eventId);

	/**
	 * Returns a list of CI ids which have the provided sub category and active events (as single query)
	 * 
	 * @param from First returned entry (for paging only)
	 * @param to Last returned entry (for paging only)
	 * @param subCategory Sub category of the CI to query (like "IP Address")
	 * @return List of all returned CI Ids
	 */
	public Collection<String> getActiveCiIdsForSubCategory(int from, int to, String subCategory);
	
	/**
	 * Returns the {@link CiEventCounters} entry for a CI id / sub category pair
	 * The entry is created when needed
	 * 
	 * @param ciId The CI id to lookup and persist
	 * @param category The value of HiCalcCategory or <code>null</code>
	 * @return The CI entry or <code>null</code>
	 */
	public CiEventCounters getCiEventCounters(String ciId, String category);

	/**
	 * Returns dirty counters of all CIs (this is a list of CIs which changed the HI)
	 * 
	 * @param maxResults Maximum number of items
	 * @return A list of dirty CIs
	 */
	public Collection<CiEventCounters> getDirtyCounterCis(int maxResults);

	/**
	 * Returns all entries
	 * 
	 * @param from First returned entry (for paging only)
	 * @param to Last returned entry (for paging only)
	 * @return A list of {@link CiEventCounters}
	 */
	public Collection<CiEventCounters> getAllCiEventCounters(int from, int to);
	
	/**
	 * Returns all entries for a specific category
	 * 
	 * @param from First returned entry (for paging only)
	 * @param to Last returned entry (for paging only)
	 * @param category The category to query
	 * @return A list of {@link CiEventCounters}
	 */
	public Collection<CiEventCounters> getAllCiEventCounters(int from, int to, String category);

	/**
	 * Adds or updates a {CiEventCounters} instance
	 * 
	 * @param counters The instance to add / update`
	 */
	public void addOrUpdateCiEventCounters(CiEventCounters counters);

	/**
	 * Deletes a {CiEventCounters} instance
	 * 
	 * @param id The id of the instance to delete
	 */
	public void deleteCiEventCounters(UUID id);

	/**
	 * Deletes all CiEventCounters instances for a specific category
	 * 
	 * @param category The category of the instance to delete or <code>null</code>
	 */
	public void deleteCiEventCountersForCategory(String category);

	/**
	 * Creates an empty criteria for an arbitrary event query
	 */
	public Criteria createCriteria();
	
	/**
	 * Adds the passed potential correlation to the database and sets the creation timestamp.
	 * Both events referenced by the correlation (cause and symptom) have to exist in the database.
	 */
	public void addPotentialCorrelation(PotentialCorrelation correlation);
	
	/**
	 * Marks new events and updates for the event KPI delta calculation.
	 */
	public int markEventKpiDeltas();
	
	/**
	 * Returns the current pending event kpi calculation deltas
	 * 
	 * @param maxResults Maximum number of returned deltas
	 * @param ascending Indicates whether deltas are ordered ascending or descending by their created at timestamp.
	 * @return A list of objects needed for the event KPI change notifications
	 */
	public List<EventKPIDelta> getEventKPIDeltas(int maxResults, boolean ascending);

	/**
	 * Deletes given event KPI deltas from queue.
	 * 
	 * @param deltas List of deltas to delete
	 * @return The number of deleted deltas which should be the size of the list
	 */
	public int deleteEventKPIDeltas(List<EventKPIDelta> deltas);

	/**
	 * Deletes event KPI deltas from queue identified by event CI id and category.
	 *
	 * @param ciId containing the UCMDB id.
	 * @param category identifies the hi category.
	 * @return The number of deleted deltas.
	 */
	public int deleteEventKPIDeltas(String ciId, String category);

	/**
	 * Takes control of event forwarding.
	 *
	 * @param eventId
	 * @param userId
	 * @param version
     * @throws LocalizableException
     */
    public void manualTransferControl(UUID eventId, UUID userId, int version) throws LocalizableException;
    
    /**
     * Cancels all queued forwards and sets status of currently forwarded events to TRANSFER_REQUESTED.
     * version determines whether a single event is affected or all events of the group.
     * @param eventId
     * @param userName
     * @param version
     * @throws LocalizableException
     */
    public void cancelTransferControl(UUID eventId, String userName, int version) throws LocalizableException;

	/**
	 * Takes back control not transferred to external server.
	 *
	 * @param eventId
	 */
    public void returnTransferControl(UUID eventId) throws LocalizableException;

    /**
     * Cancels the forward given by "info" in case the events have not been forwarded to the target, yet.
     * If forwardingInfo is null, currently forwarded events to target are cancelled and those not having been
     * forwarded are skipped.
     *
     * @param eventId
     * @param forwardingInfo
     * @param target
     * @param version
     * @throws LocalizableException
     */
	public void cancelForward(UUID eventId, ForwardingInfo forwardingInfo, String target, int version) throws LocalizableException;

	/**
	 * Cancels all events queued for forwarding to given target matching given criteria.
	 *
	 * @param ciId
	 * @param target
	 * @param from
	 * @param to
	 * @param severities
	 * @param version
	 * @return
	 */
	int cancelQueued(String ciId, String target, Date from, Date to, List<Severity> severities, int version);

	/**
	 * Cancels all events forwarded to given target matching given criteria.
	 *
	 * @param ciId
	 * @param target
	 * @param from
	 * @param to
	 * @param severities
	 * @param version
	 * @return
	 */
	int cancelForward(String ciId, String target, Date from, Date to, List<Severity> severities, int version);

}
