package com.hp.opr.common.ws.util;

import com.hp.opr.api.ws.model.event.OprAnnotation;
import com.hp.opr.api.ws.model.event.OprAnnotationList;
import com.hp.opr.api.ws.model.event.OprControlTransferInfo;
import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventChange;
import com.hp.opr.api.ws.model.event.OprEventList;
import com.hp.opr.api.ws.model.event.OprPriority;
import com.hp.opr.api.ws.model.event.OprSeverity;
import com.hp.opr.api.ws.model.event.OprState;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfoList;
import com.hp.opr.api.ws.model.event.property.OprAnnotationPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprCustomAttributePropertyChange;
import com.hp.opr.api.ws.model.event.property.OprEventPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprEventPropertyNameEnum;
import com.hp.opr.api.ws.model.event.property.OprGroupPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprPropertyChangeOperationEnum;
import com.hp.opr.api.ws.model.event.property.OprUserPropertyChange;
import com.hp.opr.common.exception.InvalidArgumentException;
import com.hp.opr.common.features.Feature;
import com.hp.opr.common.features.FeatureChangeListener;
import com.hp.opr.common.features.FeatureService;
import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventWithServerList;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.ForwardingType;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.NodeInfo;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;
import com.hp.opr.common.model.sync.AnnoAddOperation;
import com.hp.opr.common.model.sync.AnnoChangeOperation;
import com.hp.opr.common.model.sync.AssignGroupOperation;
import com.hp.opr.common.model.sync.AssignUserOperation;
import com.hp.opr.common.model.sync.CauseChangeOperation;
import com.hp.opr.common.model.sync.DescriptionChangeOperation;
import com.hp.opr.common.model.sync.EventUpdate;
import com.hp.opr.common.model.sync.PriorityChangeOperation;
import com.hp.opr.common.model.sync.ReturnControlOperation;
import com.hp.opr.common.model.sync.SeverityChangeOperation;
import com.hp.opr.common.model.sync.SingleCaChangeOperation;
import com.hp.opr.common.model.sync.SolutionChangeOperation;
import com.hp.opr.common.model.sync.StateChangeOperation;
import com.hp.opr.common.model.sync.TakeControlOperation;
import com.hp.opr.common.model.sync.TextChangeOperation;
import com.hp.opr.common.security.OperatorsWorkgroupsCache;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.sync.ConnectedServerCache;
import com.hp.opr.common.sync.ConnectedServerCacheManager;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.common.sync.ForwardingInfoHashSet;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.jms.api.JmsException;
import com.hp.opr.platform.api.PlatformConstants;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * <p>A utility class to submit whole events from the webservice layer to the event synchronization mechanism.
 */
public class OprEventSubmitter
{
	/**
	 * The static logger.
	 */
	private static final Logger s_log = Logger.get(OprEventSubmitter.class);
	
	/**
	 * The store session builder provided.
	 */
	private final StoreSessionBuilder m_storeSessionBuilder;
	
	/**
	 * The operators workgroups cache provided.
	 */
	private final OperatorsWorkgroupsCache m_operatorsWorkgroupsCache;
	
	/**
	 * The OprEvent converter provided.
	 */
	private final OprEventConverter m_oprEventConverter;
	
	/**
	 * The event converter provided.
	 */
	private final EventConverter m_eventConverter;
	
	/**
	 * The connected server cache manager provided.
	 */
	private final ConnectedServerCacheManager m_connectedServerCacheMgr;
	
	/**
	 * The event submitter.
	 */
	private final EventSubmitter m_eventSubmitter;
	
	/**
	 * The feature service provided.
	 */
	private final FeatureService m_featureService;
	
	/**
	 * Is Saas enabled.
	 */
	private volatile boolean m_saasEnabled;
	
	/**
	 * Is event store enabled.
	 */
	private volatile boolean m_eventStoreEnabled;
	
	/**
	 * Constructor.
	 * @param storeSessionBuilder the store session builder.
	 * @param operatorsWorkgroupsCache the operators workgroups cache.
	 * @param oprEventConverter The OprEvent converter.
	 * @param eventConverter The event converter.
	 * @param connectedServerCacheMgr The connected server cache manager.
	 * @param eventSubmitter The event submitter.
	 * @param featureService The feature service.
	 */
	public OprEventSubmitter(StoreSessionBuilder storeSessionBuilder,
			OperatorsWorkgroupsCache operatorsWorkgroupsCache,
			OprEventConverter oprEventConverter, EventConverter eventConverter,
			ConnectedServerCacheManager connectedServerCacheMgr,
			EventSubmitter eventSubmitter, FeatureService featureService)
	{
		m_storeSessionBuilder = storeSessionBuilder;
		m_operatorsWorkgroupsCache = operatorsWorkgroupsCache;
		m_oprEventConverter = oprEventConverter;
		m_eventConverter = eventConverter;
		m_connectedServerCacheMgr = connectedServerCacheMgr;
		m_eventSubmitter = eventSubmitter;
		m_featureService = featureService;
		s_log.debug("Constructed.");
	}
	
	/**
	 * Initializes this class.
	 * <p>Registers for feature change events.
	 * <p>Must be called before any methods are used.
	 * @throws IllegalArgumentException if a required argument is null.
	 */
	public void init()
	{
		// The dependencies are checked here, not in the constructor, so a missing one fails at
		// init() rather than on first use.
		if (m_storeSessionBuilder == null)
		{
			throw new IllegalArgumentException("StoreSessionBuilder is null");
		}
		if (m_operatorsWorkgroupsCache == null)
		{
			throw new IllegalArgumentException("OperatorsWorkgroupsCache is null");
		}
		if (m_oprEventConverter == null)
		{
			throw new IllegalArgumentException("OprEventConverter is null");
		}
		if (m_eventConverter == null)
		{
			throw new IllegalArgumentException("EventConverter is null");
		}
		if (m_connectedServerCacheMgr == null)
		{
			throw new IllegalArgumentException("ConnectedServerCacheManager is null");
		}
		if (m_eventSubmitter == null)
		{
			throw new IllegalArgumentException("EventSubmitter is null");
		}
		if (m_featureService == null)
		{
			throw new IllegalArgumentException("FeatureService is null");
		}
		FeatureChangeListener featureListener = new FeatureChangeListener()
		{
			@Override
			public void featuresChanged()
			{
				initFeatureInfo();
			}
		};
		// The listener is registered before the first read. A feature change between the two calls
		// then triggers a refresh instead of being lost.
		m_featureService.registerForChanges(featureListener);
		initFeatureInfo();
	}
	
	/**
	 * Initializes the cached features.
	 */
	private void initFeatureInfo()
	{
		// The listener thread writes these volatile flags and request threads read them without
		// locking. The two flags are written one after the other, so a reader may briefly see one
		// updated and the other not.
		m_saasEnabled = m_featureService.isFeatureEnabled(Feature.SAAS);
		if (m_saasEnabled)
		{
			s_log.info("SaaS is ENABLED");
		}
		else
		{
			s_log.info("SaaS is DISABLED");
		}
		m_eventStoreEnabled = m_featureService.isFeatureEnabled(Feature.EVENT_STORE);
		if (m_eventStoreEnabled)
		{
			s_log.info("Event store is ENABLED");
		}
		else
		{
			s_log.info("Event store is DISABLED");
		}
	}
	
	/**
	 * Submit the events.
	 * @param oprEvents The events to submit.
	 * @param customerId The customer ID.
	 * @return OprEventList The results of the submitted events.
	 * @throws JmsException If a problem occurs submitting an event.
	 */
	public OprEventList submitEvents(OprEventList oprEvents, int customerId) throws JmsException
	{
		// A null or empty request is returned as is, which may be null, without opening a session.
		if ((oprEvents == null) || (oprEvents.getEventList() == null) ||
				oprEvents.getEventList().isEmpty())
		{
			return oprEvents;
		}
		s_log.debug("submitEvents() entered: ", oprEvents.getEventList().size());
		OprEventList result = new OprEventList();
		OprEventList eventsWithAnnotations = new OprEventList();
		List<OprEvent> resultEvents = result.getEventList();
		List<EventWithServerList> events = new ArrayList<EventWithServerList>();
		StoreSession session = null;
		try
		{
			session = m_storeSessionBuilder.createCustomerSession(customerId);
			Date now = new Date();
			for (OprEvent oprEvent : oprEvents.getEventList())
			{
				EventWithServerList event = m_eventConverter.toEvent(oprEvent, customerId,
						m_connectedServerCacheMgr.getCache(customerId), m_operatorsWorkgroupsCache);
				events.add(event);
				/* create an OprEvent to contain the persisted oprEvent information */
				OprEvent resultEvent = m_oprEventConverter.toOprEvent(event, session, null, null, false);
				// The caller's sequence number is copied so results can be matched to the
				// submitted events.
				resultEvent.setSequenceNumber(oprEvent.getSequenceNumber());
				resultEvents.add(resultEvent);
				// Annotations get a second pass only under the same feature condition as
				// isUpdateEnabled(). Otherwise they are never copied into the result or submitted
				// as separate updates.
				if (m_eventStoreEnabled && !m_saasEnabled && (oprEvent.getAnnotations() != null) &&
						(oprEvent.getAnnotations().getAnnotations() != null) &&
						!oprEvent.getAnnotations().getAnnotations().isEmpty())
				{
					resultEvent.setAnnotations(new OprAnnotationList());
					List<OprAnnotation> resultAnnotations = resultEvent.getAnnotations().getAnnotations();
					for (OprAnnotation annotation : oprEvent.getAnnotations().getAnnotations())
					{
						// A supplied non-blank ID is kept and must parse as a UUID, otherwise
						// IllegalArgumentException leaves this method. A null or blank ID gets a
						// fresh random one.
						UUID id = ((annotation.getId() != null) && (annotation.getId().trim().length() > 0)) ?
								UUID.fromString(annotation.getId()) : UUID.randomUUID();
						String eventId = event.getEvent().getId().toString();
						// Every annotation in one call gets the same creation time, taken once
						// before the loop, whatever time the caller supplied.
						OprAnnotation newAnnotation = new OprAnnotation(eventId, id.toString(),
								now, annotation.getAuthor(), annotation.getText());
						resultAnnotations.add(newAnnotation);
					}
					eventsWithAnnotations.getEventList().add(resultEvent);
				}
			}
		}
		finally
		{
			// The session only serves the conversion to result events and is closed before
			// anything is submitted. A conversion failure therefore closes it and submits nothing
			// from this call.
			if ((session != null) && (session.isOpen()))
			{
				session.close();
			}
		}
		if (!events.isEmpty())
		{
			// All converted events go out in one call before any annotation update. The annotation
			// updates name the event through setEventReference, so they follow the event
			// submission.
			m_eventSubmitter.submitEvents(events, false);
		}
		if (!eventsWithAnnotations.getEventList().isEmpty())
		{
			for (OprEvent oprEvent : eventsWithAnnotations.getEventList())
			{
				submitAnnotations(oprEvent, customerId);
			}
		}
		s_log.debug("submitEvents() exiting: ", oprEvents.getEventList().size());
		return result;
	}
	
	/**
	 * Submits annotation updates for an event.
	 * @param oprEvent The webservice data object containing the annotations.
	 * @param customerId The customer ID.
	 * @throws JmsException If a problem occurs submitting an annotation.
	 */
	private void submitAnnotations(OprEvent oprEvent, int customerId) throws JmsException
	{
		if ((oprEvent == null) || (oprEvent.getAnnotations() == null) ||
				(oprEvent.getAnnotations().getAnnotations() == null) ||
				oprEvent.getAnnotations().getAnnotations().isEmpty())
		{
			return;
		}
		List<EventUpdate> updatesToSubmit = new ArrayList<EventUpdate>();
		// The event here is a result event, so its ID and annotation IDs came from the conversion
		// above and parse as UUIDs.
		UUID eventId = UUID.fromString(oprEvent.getId());
		ConnectedServerCache serverCache = m_connectedServerCacheMgr.getCache(customerId);
		// Forwarding info from the event marks the servers that already hold it, so the annotation
		// adds carry the same list.
		ForwardingInfoCollection serversAlreadyNotified = getUpdateForwardingInfo(eventId,
				oprEvent.getForwardingInfoList(), serverCache);
		for (OprAnnotation oprAnnotation : oprEvent.getAnnotations().getAnnotations())
		{
			Annotation annotation = new Annotation(UUID.fromString(oprAnnotation.getId()));
			annotation.setAuthor(oprAnnotation.getAuthor());
			annotation.setTimeCreated(oprAnnotation.getTimeCreated());
			annotation.setText(oprAnnotation.getText());
			annotation.setEventReference(eventId);
			updatesToSubmit.add(new AnnoAddOperation(annotation, serversAlreadyNotified));
		}
		m_eventSubmitter.submitEventUpdates(updatesToSubmit);
	}
	
	/**
	 * Are updates and annotations enabled by the features?
	 * @return boolean <code>true</code> to indicate enabled.
	 */
	public boolean isUpdateEnabled()
	{
		// Updates need the event store and must not run with SaaS. Both flags follow feature
		// changes at run time.
		return (m_eventStoreEnabled && !m_saasEnabled);
	}
	
	/**
	 * Submits OprEventChange to real servers.
	 * @param oprChange The OprEventChange changes to submit.
	 * @param oprServersAlreadyNotified Collection of connected servers that have already received the change(s).
	 * @return an OprEventChange containing the changes to submit.
	 * @throws JmsException If a problem occurs sending the change.
	 * @throws InvalidArgumentException if any argument's value is not valid.
	 */
	public OprEventChange submitUpdates(OprEventChange oprChange, OprForwardingInfoList oprServersAlreadyNotified)
			throws JmsException, InvalidArgumentException
	{
		// When updates are disabled, the change is returned unchanged and is not validated.
		if (!isUpdateEnabled())
		{
			return oprChange;
		}
		if ((oprChange == null) || (oprChange.getChangedProperties() == null) ||
				oprChange.getChangedProperties().isEmpty())
		{
			return oprChange;
		}
		s_log.debug("submitUpdates() entered: ", oprChange.getChangedProperties().size());
		List<EventUpdate> updatesToSubmit = getEventUpdates(oprChange, oprServersAlreadyNotified);
		m_eventSubmitter.submitEventUpdates(updatesToSubmit);
		s_log.debug("submitUpdates() exiting: ", oprChange.getChangedProperties().size());
		// The caller's change object is returned as is, not the converted updates.
		return oprChange;
	}
	
	/**
	 * <p>Gets all ForwardingInfo for an update.</p>
	 * <p>If the ForwardingInfo is recognized by a connected server then
	 * the connected server is included in the ForwardingInfo.</p>
	 * @param eventId The ID of the event being changed.
	 * @param oprServerList the Web Services version of the list of forwarding info objects.
	 * @param serverCache The connected server cache.
	 * @return ForwardingInfoCollection THe forwarding info collection with connected server if
	 * the ForwardingInfo is recognized.
	 */
	private ForwardingInfoCollection getUpdateForwardingInfo(UUID eventId,
			OprForwardingInfoList oprServerList, ConnectedServerCache serverCache)
	{
		// A null list yields an empty collection, not null.
		ForwardingInfoCollection serverList = new ForwardingInfoHashSet();
		if ((oprServerList != null) && (oprServerList.getForwardingInfoList() != null))
		{
			for (OprForwardingInfo info : oprServerList.getForwardingInfoList())
			{
				ForwardingInfo fInfo = new ForwardingInfo(eventId);
				// Every listed server is marked RECEIVED, because these servers already have the
				// change.
				fInfo.setState(ForwardingState.RECEIVED);
				fInfo.setDnsName(info.getDnsName());
				fInfo.setExternalId(info.getExternalId());
				if (info.getForwardingType() != null && info.getForwardingType().length() > 0)
				{
					// The type is upper-cased before the enum lookup. An unknown type throws
					// IllegalArgumentException from here.
					fInfo.setForwardingType(ForwardingType.valueOf(info.getForwardingType().toUpperCase(Locale.ROOT)));
				}
				fInfo.setCoreId(info.getCoreId());
				fInfo.setIpAddress(info.getIpAddress());
				if (serverCache != null)
				{
					/*
					 * If this info is recognized as a connected server then set the server
					 * in the info.
					 */
					ReadOnlyConnectedServer server = serverCache.getServer(fInfo);
					// Entries that match no connected server are kept, only without a connected
					// server ID.
					if (server != null)
					{
						fInfo.setConnectedServerId(server.getId());
					}
				}
				serverList.add(fInfo);
			}
		}
		return serverList;
	}
	
	/**
	 * Gets internal updates from a change object.
	 * @param oprChanges the web services version of the changes.
	 * @param oprServersAlreadyNotified the connected servers that have already been notified of the change.
	 * @return List of the updates.
	 * @throws InvalidArgumentException if any argument's value is not valid.
	 */
	private List<EventUpdate> getEventUpdates(OprEventChange oprChanges, OprForwardingInfoList oprServersAlreadyNotified) throws InvalidArgumentException
	{
		List<EventUpdate> result = new ArrayList<EventUpdate>();
		if ((oprChanges.getEventRef() == null) ||
				(oprChanges.getEventRef().getTargetId() == null) ||
				(oprChanges.getEventRef().getTargetId().trim().length() == 0))
		{
			throw new InvalidArgumentException(CommonBundle.INVALID_TARGET_EVENT_ID_KEY, "");
		}
		UUID toEventId;
		try
		{
			toEventId = UUID.fromString(oprChanges.getEventRef().getTargetId());
		}
		catch (IllegalArgumentException e)
		{
			throw new InvalidArgumentException(CommonBundle.INVALID_TARGET_EVENT_ID_KEY, e, oprChanges.getEventRef().getTargetId());
		}
		// The server cache always comes from customer ID 1, because this path takes no customer
		// ID.
		ConnectedServerCache serverCache = m_connectedServerCacheMgr.getCache(1);
		ForwardingInfoCollection serversAlreadyNotified = getUpdateForwardingInfo(toEventId, oprServersAlreadyNotified, serverCache);
		// A missing change time defaults to now. The one value is shared by every property change
		// in the request.
		Date timeChanged = ((oprChanges.getTimeChanged() == null) ? new Date() : oprChanges.getTimeChanged());
		Set<OprEventPropertyChange> list = oprChanges.getChangedProperties();
		if ((list == null) || list.isEmpty())
		{
			return result;
		}
		for (OprEventPropertyChange change : list)
		{
			// The name is trimmed and lower-cased to match the enum constants, so " Severity " is
			// accepted as "severity". A null name becomes "".
			String propertyName = ((change.getPropertyName() == null) ? "" : change.getPropertyName().trim().toLowerCase());
			// An unknown or empty name makes valueOf throw IllegalArgumentException. That
			// exception is not wrapped in InvalidArgumentException.
			OprEventPropertyNameEnum name = OprEventPropertyNameEnum.valueOf(propertyName);
			EventUpdate eventUpdate;
			switch (name)
			{
				case annotation:
					eventUpdate = createAnnotation(toEventId, timeChanged, change,
							serversAlreadyNotified);
					break;
				case assigned_user:
					eventUpdate = createAssignUser(toEventId, change, serversAlreadyNotified);
					break;
				case assigned_group:
					eventUpdate = createAssignGroup(toEventId, change, serversAlreadyNotified);
					break;
				case cause:
					eventUpdate = createCause(toEventId, change, serversAlreadyNotified);
					break;
				case custom_attribute:
					eventUpdate = createCA(toEventId, change, serversAlreadyNotified);
					break;
				case description:
					// The value must be a String or null. Any other type throws
					// ClassCastException.
					String description = (String) change.getCurrentValue();
					eventUpdate = new DescriptionChangeOperation(toEventId, description,
							serversAlreadyNotified);
					break;
				case state:
					eventUpdate = createState(toEventId, change, serversAlreadyNotified);
					break;
				case priority:
					eventUpdate = createPriority(toEventId, change, serversAlreadyNotified);
					break;
				case severity:
					eventUpdate = createSeverity(toEventId, change, serversAlreadyNotified);
					break;
				case solution:
					String solution = (String) change.getCurrentValue();
					eventUpdate = new SolutionChangeOperation(toEventId, solution,
							serversAlreadyNotified);
					break;
				case control_transferred_to:
					// Control transfer ignores the already-notified servers and builds its own
					// empty forwarding collection.
					eventUpdate = setControlTransferredTo(toEventId,
							(OprControlTransferInfo) change.getCurrentValue());
					break;
				case title:
					// A null title is sent as an empty string, not as null.
					String newTitle = ((change.getCurrentValue() == null) ? "" :
							change.getCurrentValue().toString());
					eventUpdate = new TextChangeOperation(toEventId, newTitle, serversAlreadyNotified);
					break;
				// Reached only by enum constants that have no case above.
				default:
					throw new InvalidArgumentException(CommonBundle.INVALID_UPDATE_KEY, name.toString());
			}
			if (eventUpdate != null)
			{
				result.add(eventUpdate);
			}
		}
		return result;
	}
	
	/**
	 * Creates an assign user value.
	 * @param toEventId The ID of the event to change.
	 * @param change The change object.
	 * @param forwarder The forwarding information.
	 * @return EventUpdate the ready to submit update.
	 * @throws InvalidArgumentException if the user information is invalid.
	 */
	private EventUpdate createAssignUser(UUID toEventId, OprEventPropertyChange change, ForwardingInfoCollection forwarder)
			throws InvalidArgumentException
	{
		if (!(change instanceof OprUserPropertyChange))
		{
			throw new InvalidArgumentException(CommonBundle.INVALID_USER_CHANGE_TYPE_KEY, "user_property_change_type");
		}
		OprUserPropertyChange userChange = (OprUserPropertyChange) change;
		int userId = -1;
		// A login name takes precedence over a numeric ID. With neither, the ID stays -1 and the
		// operation is sent with -1.
		if ((userChange.getCurrentUserName() != null) && (userChange.getCurrentUserName().trim().length() > 0))
		{
			String loginName = userChange.getCurrentUserName().trim();
			userId = m_operatorsWorkgroupsCache.getOperatorIdFromLogin(loginName);
			if (userId < 0)
			{
				throw new InvalidArgumentException(CommonBundle.INVALID_LOGIN_NAME_KEY, loginName);
			}
		}
		else
		{
			if (userChange.getCurrentValue() != null)
			{
				// The value must be an Integer. A negative ID is passed through without a lookup,
				// and only non-negative IDs must resolve to a login name.
				userId = (Integer) userChange.getCurrentValue();
				if (userId >= 0)
				{
					String loginName = m_operatorsWorkgroupsCache.getOperatorLoginName(userId);
					if ((loginName == null) || (loginName.length() == 0))
					{
						throw new InvalidArgumentException(CommonBundle.INVALID_USER_ID_KEY, userId);
					}
				}
			}
		}
		return new AssignUserOperation(toEventId, userId, forwarder);
	}
	
	/**
	 * Creates an assign group value.
	 * @param toEventId The ID of the event to change.
	 * @param change The change object.
	 * @param forwarder The forwarding information.
	 * @return EventUpdate the ready to submit update.
	 * @throws InvalidArgumentException if the group information is invalid.
	 */
	private EventUpdate createAssignGroup(UUID toEventId, OprEventPropertyChange change, ForwardingInfoCollection forwarder)
			throws InvalidArgumentException
	{
		if (!(change instanceof OprGroupPropertyChange))
		{
			throw new InvalidArgumentException(CommonBundle.INVALID_GROUP_CHANGE_TYPE_KEY, "group_property_change_type");
		}
		OprGroupPropertyChange groupChange = (OprGroupPropertyChange) change;
		long groupId = -1;
		// Same precedence as for users: a group name wins over the numeric ID, and with neither
		// the ID stays -1.
		if ((groupChange.getCurrentGroupName() != null) && (groupChange.getCurrentGroupName().trim().length() > 0))
		{
			String group = groupChange.getCurrentGroupName().trim();
			groupId = m_operatorsWorkgroupsCache.getWorkgroupIdFromGroupName(group);
			if (groupId < 0)
			{
				throw new InvalidArgumentException(CommonBundle.INVALID_GROUP_NAME_KEY, group);
			}
		}
		else
		{
			if (groupChange.getCurrentValue() != null)
			{
				// The value must be a Long. Negative IDs skip the name lookup.
				groupId = (Long) groupChange.getCurrentValue();
				if (groupId >= 0)
				{
					String groupName = m_operatorsWorkgroupsCache.getWorkgroupName(groupId);
					if ((groupName == null) || (groupName.length() == 0))
					{
						throw new InvalidArgumentException(CommonBundle.INVALID_GROUP_ID_KEY, groupId);
					}
				}
			}
		}
		return new AssignGroupOperation(toEventId, groupId, forwarder);
	}
	
	/**
	 * Creates an annotation operation.
	 * @param toEventId The ID of the event to change.
	 * @param timeChanged The timestamp of this annotation.
	 * @param change The change object.
	 * @param forwarder The forwarding information.
	 * @return EventUpdate the ready to submit update.
	 * @throws InvalidArgumentException if the annotation change is invalid.
	 */
	private EventUpdate createAnnotation(UUID toEventId, Date timeChanged,
			OprEventPropertyChange change, ForwardingInfoCollection forwarder) throws InvalidArgumentException
	{
		if (!(change instanceof OprAnnotationPropertyChange))
		{
			throw new InvalidArgumentException(CommonBundle.INVALID_ANNOTATION_CHANGE_TYPE_KEY,
					"annotation_property_change_type");
		}
		OprAnnotationPropertyChange annoChange = (OprAnnotationPropertyChange) change;
		String author = annoChange.getAuthor();
		String newText = ((annoChange.getCurrentValue() == null) ? "" : annoChange.getCurrentValue().toString());
		// The operation name is trimmed and lower-cased before the enum lookup. A null operation
		// becomes "", which fails and is reported as unsupported.
		String operation = ((annoChange.getChangeOperation() == null) ? "" :
				annoChange.getChangeOperation().trim().toLowerCase());
		OprPropertyChangeOperationEnum annoOp;
		try
		{
			annoOp = OprPropertyChangeOperationEnum.valueOf(operation);
		}
		catch (IllegalArgumentException e)
		{
			throw new InvalidArgumentException(CommonBundle.UNSUPPORTED_ANNOTATION_OP_KEY,
					e, annoChange.getChangeOperation());
		}
		EventUpdate eventUpdate;
		switch (annoOp)
		{
			case insert:
				// An insert always gets a new random annotation ID, even if the change carries
				// one.
				Annotation addAnno = new Annotation(UUID.randomUUID());
				addAnno.setAuthor(author);
				addAnno.setTimeCreated(timeChanged);
				addAnno.setText(newText);
				addAnno.setEventReference(toEventId);
				eventUpdate = new AnnoAddOperation(addAnno, forwarder);
				break;
			case update:
				// An update must name an existing annotation. The lookup uses a session without a
				// customer ID.
				if (annoChange.getAnnotationId() == null)
				{
					throw new InvalidArgumentException(CommonBundle.MISSING_ANNOTATION_ID_KEY);
				}
				StoreSession session = null;
				try
				{
					session = m_storeSessionBuilder.createSession();
					Annotation anno = session.getEventAccess().getAnnotation(annoChange.getAnnotationId());
					if (anno == null)
					{
						throw new InvalidArgumentException(CommonBundle.ANNOTATION_NOT_FOUND_KEY,
								annoChange.getAnnotationId().toString());
					}
					// The session is closed once the check passes. The finally block only closes
					// it when a failed lookup left it open.
					session.close();
				}
				finally
				{
					if ((session != null) && session.isOpen())
					{
						session.close();
					}
				}
				Annotation updateAnno = new Annotation(annoChange.getAnnotationId());
				updateAnno.setAuthor(author);
				// The update replaces author, text and creation time, with the creation time set
				// to the change time.
				updateAnno.setTimeCreated(timeChanged);
				updateAnno.setText(newText);
				updateAnno.setEventReference(toEventId);
				eventUpdate = new AnnoChangeOperation(updateAnno, forwarder);
				break;
			default:
				throw new InvalidArgumentException(CommonBundle.UNSUPPORTED_ANNOTATION_OP_KEY, operation);
		}
		return eventUpdate;
	}
	
	/**
	 * Creates a CA operation.
	 * @param toEventId The ID of the event to change.
	 * @param change The change object.
	 * @param forwarder The forwarding information.
	 * @return EventUpdate the ready to submit update.
	 * @throws InvalidArgumentException if the custom attribute change is invalid.
	 */
	private EventUpdate createCA(UUID toEventId, OprEventPropertyChange change, ForwardingInfoCollection forwarder)
		throws InvalidArgumentException
	{
		if (!(change instanceof OprCustomAttributePropertyChange))
		{
			throw new InvalidArgumentException(CommonBundle.INVALID_CA_CHANGE_TYPE_KEY,
					"custom_attribute_property_change_type");
		}
		OprCustomAttributePropertyChange caChange = (OprCustomAttributePropertyChange) change;
		String key = caChange.getKey();
		// The key must be non-empty but is not trimmed, so a key of only spaces is accepted.
		if ((key == null) || (key.length() == 0))
		{
			throw new InvalidArgumentException(CommonBundle.MISSING_CA_NAME_KEY);
		}
		String operation = ((caChange.getChangeOperation() == null) ? "" :
				caChange.getChangeOperation().trim().toLowerCase());
		OprPropertyChangeOperationEnum caOp;
		try
		{
			caOp = OprPropertyChangeOperationEnum.valueOf(operation);
		}
		catch (IllegalArgumentException e)
		{
			throw new InvalidArgumentException(CommonBundle.UNSUPPORTED_CA_OP_KEY,
					e, operation);
		}
		switch (caOp)
		{
			// Insert and update both become the same single attribute set, and the name is
			// compared case-insensitively.
			case insert:
			case update:
				// A null value is stored as an empty string.
				CaseInsensitiveString caName = new CaseInsensitiveString(key);
				String caValue = ((caChange.getCurrentValue() == null) ? "" : caChange.getCurrentValue().toString());
				SingleCaChangeOperation result = new SingleCaChangeOperation(toEventId, caName, caValue,
					forwarder);
				return result;
			default:
				throw new InvalidArgumentException(CommonBundle.UNSUPPORTED_CA_OP_KEY, operation);
		}
	}
	
	/**
	 * Creates a cause operation.
	 * @param toEventId The ID of the event to change.
	 * @param change The change object.
	 * @param forwarder The forwarding information.
	 * @return EventUpdate the ready to submit update.
	 * @throws InvalidArgumentException if the cause is invalid or not found.
	 */
	private EventUpdate createCause(UUID toEventId, OprEventPropertyChange change, ForwardingInfoCollection forwarder)
			throws InvalidArgumentException
	{
		StoreSession session = null;
		try
		{
			// A null or empty value clears the cause, and then the store is not consulted. A
			// non-empty value must be a String that parses as a UUID. A parse failure reaches the
			// catch below and is reported as cause not found.
			UUID causeId = ((change.getCurrentValue() == null) || (((String) change.getCurrentValue()).length() == 0)) ? null :
					UUID.fromString(change.getCurrentValue().toString());
			if (causeId != null)
			{
				session = m_storeSessionBuilder.createSession();
				Event cause = session.getEventAccess().getEvent(causeId);
				// The session is closed right after the lookup. The finally block covers a lookup
				// that throws.
				session.close();
				if (cause == null)
				{
					throw new InvalidArgumentException(CommonBundle.CAUSE_NOT_FOUND_KEY, causeId);
				}
			}
			return new CauseChangeOperation(toEventId, causeId, forwarder);
		}
		catch (IllegalArgumentException e)
		{
			String causeId = ((change.getCurrentValue() == null) ? "" : change.getCurrentValue().toString());
			throw new InvalidArgumentException(CommonBundle.CAUSE_NOT_FOUND_KEY, e, causeId);
		}
		finally
		{
			if ((session != null) && (session.isOpen()))
			{
				session.close();
			}
		}
	}
	
	/**
	 * Creates a state change operation.
	 * @param toEventId The ID of the event to change.
	 * @param change The change object.
	 * @param forwarder The forwarding information.
	 * @return EventUpdate the ready to submit update.
	 * @throws InvalidArgumentException if the state is invalid.
	 */
	private EventUpdate createState(UUID toEventId, OprEventPropertyChange change, ForwardingInfoCollection forwarder)
			throws InvalidArgumentException
	{
		String value = (change.getCurrentValue() == null) ? "" : change.getCurrentValue().toString();
		try
		{
			// This is a two-step mapping. The lower-cased web services constant is converted to
			// the internal constant with the upper-cased name, for example " X " becomes "x" and
			// then "X". A failure in either step is reported as an invalid state, and so is a null
			// value, because it becomes "".
			OprState oprState = OprState.valueOf(value.trim().toLowerCase());
			LifecycleState state = LifecycleState.valueOf(oprState.toString().toUpperCase(Locale.ROOT));
			return new StateChangeOperation(toEventId, state, forwarder);
		}
		catch (IllegalArgumentException e)
		{
			throw new InvalidArgumentException(CommonBundle.INVALID_STATE_KEY, e,
					value.trim().toLowerCase());
		}
	}
	
	/**
	 * Creates a priority change operation.
	 * @param toEventId The ID of the event to change.
	 * @param change The change object.
	 * @param forwarder The forwarding information.
	 * @return EventUpdate the ready to submit update.
	 * @throws InvalidArgumentException if the priority is invalid.
	 */
	private EventUpdate createPriority(UUID toEventId, OprEventPropertyChange change, ForwardingInfoCollection forwarder)
			throws InvalidArgumentException
	{
		String value = (change.getCurrentValue() == null) ? "" : change.getCurrentValue().toString();
		try
		{
			// Same two-step mapping as for state. A null or unknown value is reported as an
			// invalid priority.
			OprPriority oprPriority = OprPriority.valueOf(value.trim().toLowerCase());
			Priority priority = Priority.valueOf(oprPriority.toString().toUpperCase(Locale.ROOT));
			return new PriorityChangeOperation(toEventId, priority, forwarder);
		}
		catch (IllegalArgumentException e)
		{
			throw new InvalidArgumentException(CommonBundle.INVALID_PRIORITY_KEY, e,
					value.trim().toLowerCase());
		}
	}
	
	/**
	 * Creates a severity change operation.
	 * @param toEventId The ID of the event to change.
	 * @param change The change object.
	 * @param forwarder The forwarding information.
	 * @return EventUpdate the ready to submit update.
	 * @throws InvalidArgumentException if the severity is invalid.
	 */
	private EventUpdate createSeverity(UUID toEventId, OprEventPropertyChange change, ForwardingInfoCollection forwarder)
			throws InvalidArgumentException
	{
		String value = (change.getCurrentValue() == null) ? "" : change.getCurrentValue().toString();
		try
		{
			// Same two-step mapping as for state. A null or unknown value is reported as an
			// invalid severity.
			OprSeverity oprSeverity = OprSeverity.valueOf(value.trim().toLowerCase());
			Severity severity =
					Severity.valueOf(oprSeverity.toString().toUpperCase(Locale.ROOT));
			return new SeverityChangeOperation(toEventId, severity, forwarder);
		}
		catch (IllegalArgumentException e)
		{
			throw new InvalidArgumentException(CommonBundle.INVALID_SEVERITY_KEY, e,
					value.trim().toLowerCase());
		}
	}
	
	/**
	 * Sets information about the server to which the control of the event has been transferred to.
	 * @param toEventId - The ID of the event to change.
	 * @param target - information about the server to which the control of the event has been transferred to, can be null
	 * @return EventUpdate the ready to submit update.
	 * @throws InvalidArgumentException if the target server is invalid or unknown.
	 */
	private EventUpdate setControlTransferredTo(UUID toEventId, OprControlTransferInfo target) throws InvalidArgumentException
	{
		s_log.debug("setControlTransferredTo(): ", target == null ? "<null>" : target);
		boolean isIdSet = (target != null) && (target.getId() != null) && (target.getId().trim().length() > 0);
		boolean isNameSet = (target != null) && (target.getName() != null) && (target.getName().trim().length() > 0);
		// A target with neither a non-blank ID nor a non-blank name counts as no target, and
		// control returns with no owning server.
		boolean targetNotSet = (target == null) || ((!isNameSet) && (!isIdSet));
		
		NodeInfo targetNodeInfo = new NodeInfo();
		if (target != null && target.getDnsName() != null) {
			targetNodeInfo.setDnsName(target.getDnsName());
		}
		
		// set up the forwarding info
		ForwardingInfoCollection forwarder = new ForwardingInfoHashSet();
		
		if (targetNotSet)
		{
			// control is not in any server
			return new ReturnControlOperation(toEventId, forwarder, "");
		}
		
		// create target connected server object
		String server = isIdSet ? target.getId() : target.getName();
		s_log.debug("setControlTransferredTo() event id: ", toEventId.toString(), ", target server: ",
				server);
		
		ConnectedServer connectedServer;
		// A non-blank ID takes precedence over the name. The ID must parse as a UUID.
		if (isIdSet)
		{
			try
			{
				UUID connectedServerId = UUID.fromString(target.getId());
				// Both lookups use the default customer ID, not a caller-supplied one.
				ReadOnlyConnectedServer roServer = m_connectedServerCacheMgr.
						getServerById(PlatformConstants.DEFAULT_CUSTOMER_ID, connectedServerId);
				// A mutable copy of the cached read-only server is put into the operation.
				connectedServer = (roServer != null) ? ConnectedServer.copy(roServer) : null;
			}
			catch (IllegalArgumentException e)
			{
				throw new InvalidArgumentException(CommonBundle.INVALID_CONNECTED_SERVER_ID_KEY,
						e, target.getId());
			}
		}
		else
		{
			ReadOnlyConnectedServer roServer = m_connectedServerCacheMgr.
					getServerByName(PlatformConstants.DEFAULT_CUSTOMER_ID, target.getName());
			connectedServer = (roServer != null) ? ConnectedServer.copy(roServer) : null;
		}
		// An unknown server is reported with the name key even when it was looked up by ID. The
		// message then carries the ID.
		if (connectedServer == null)
		{
			throw new InvalidArgumentException(CommonBundle.INVALID_CONNECTED_SERVER_NAME_KEY, server);
		}
		
		return new TakeControlOperation(toEventId, forwarder, connectedServer);
	}
}
