package com.hp.opr.common.ws.adapter;

import com.hp.opr.api.ws.adapter.BulkForwardEventArgs;
import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventList;
import com.hp.opr.api.ws.model.event.ci.OprConfigurationItem;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;
import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.ForwardingType;
import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;
import com.hp.opr.common.sync.adapter.EventSyncResult;
import com.hp.opr.common.ws.util.OprEventConverter;
import com.hp.opr.common.ws.util.OprEventSubmitter;

import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Adaptation of the forward event args.
 * 
 * {@link #setForwardSuccess(String, String, String) The setSuccess} and
 * {@link #setForwardFailed(Throwable) failing} operations are accumulated and
 * collected by the caller.
 * 
 */
public class BulkForwardEventArgsImpl implements BulkForwardEventArgs {

	/**
	 * The accumulated results.
	 */
	private final List<EventSyncResult> m_resultList = new ArrayList<EventSyncResult>();

	/**
	 * The list of event args.
	 */
	private final OprEventList m_eventList;

	/**
	 * The map of event id to forwarding info.
	 */
	private final Map<String, ForwardingInfo> m_eventMap = new HashMap<String, ForwardingInfo>();

	/**
	 * The converter created to generate these args.
	 */
	private final OprEventConverter m_eventConverter;

	/**
	 * The remote pair making this request.
	 */
	private final ReadOnlyConnectedServer m_connectedServer;
	
	/**
	 * The Credentials to use for this call.
	 */
	private final PasswordAuthentication m_credentials;

	/**
	 * The submitter used to push events and changes.
	 */
	private final OprEventSubmitter m_submitter;

	/**
	 * The customer Id for this call
	 */
	private final int m_customerId;
	
	/**
	 * Constructor.
	 * @param eventList The list of events from the request.
	 * @param connectedServer The remote pair making this request.
	 * @param eventConverter An event converter.
	 * @param submitter An event submitter for pushing events.
	 * @param credentials The credentials for the call.
	 * @param customerId The customer Id for this call
	 */
	public BulkForwardEventArgsImpl(
			OprEventList eventList,
			ReadOnlyConnectedServer connectedServer,
			OprEventConverter eventConverter,
			OprEventSubmitter submitter,
			PasswordAuthentication credentials,
			int customerId) {

		m_eventList = eventList;
		m_connectedServer = connectedServer;
		m_eventConverter = eventConverter;
		m_credentials = credentials;
		m_submitter = submitter;		
		m_customerId = customerId;
		
		// Index fwd info for easy lookup later.
		UUID connectedServerId = connectedServer.getId();
		// Only events with forwarding info for this server get an entry. getForwardingInfo returns
		// null for the rest.
		for (OprEvent event : eventList.getEventList()) {
			// Get fwd info on this event for the connected server.
			OprForwardingInfo oprForwardingInfo = event
					.getForwardingInfo(connectedServerId.toString());

			if (oprForwardingInfo != null) {
				// The event id must be a UUID string, or the constructor throws.
				UUID eventId = UUID.fromString(event.getId());
				ForwardingInfo fInfo = new ForwardingInfo(eventId);
				fInfo.setDnsName(oprForwardingInfo.getDnsName());
				fInfo.setConnectedServerId(connectedServerId);
				// The type string is upper-cased to match the enum constant name, e.g. "notify"
				// becomes NOTIFY. An unknown name makes valueOf throw IllegalArgumentException,
				// and a null type throws NullPointerException.
				fInfo.setForwardingType(ForwardingType.valueOf(oprForwardingInfo
						.getForwardingType().toUpperCase(Locale.ROOT)));
				fInfo.setRuleName(oprForwardingInfo.getRuleName());
				// Every indexed entry starts as QUEUED, whatever state the incoming info had.
				fInfo.setState(ForwardingState.QUEUED);
				// The key is the id string exactly as given, so lookups must use the same spelling
				// and case.
				m_eventMap.put(event.getId(), fInfo);
			}
		}
	}

	@Override
	public OprEventList getEvents() {
		return m_eventList;
	}
	
	/**
	 * Gets the event.
	 *
	 * @param id the id
	 * @param includeRefs the include refs
	 * @return The event, which must have forwarding info on this
	 * remote server, or null otherwise.
	 */
	@Override
	public OprEvent getEvent(String id, boolean includeRefs) {
		UUID uuid = UUID.fromString(id);
		OprEvent event = m_eventConverter.getOprEvent(uuid, includeRefs);
		// The event is returned only when it is forwarded to this server; otherwise null.
		if (event.getForwardingInfo(m_connectedServer.getId().toString()) != null) 
			return event;
		else 
			return null;
	}

	/**
	 * Gets the ci.
	 *
	 * @param id the id
	 * @return The CI, or null.
	 */
	@Override
	public OprConfigurationItem getCi(String id) {
		// Uses the customer id of this call, unlike the change args, which use the default.
		return m_eventConverter.getConfigurationItem(id, null, m_customerId, true, false);
	}
	
	/**
	 * @return The caller's credentials.
	 */
	@Override
	public PasswordAuthentication getCredentials() {
		return m_credentials;
	}

	/**
	 * Gets the external id of the cause event on this remote server, or null.
	 */
	@Override
	public String getCauseExternalRefId(String symptomId) {
		OprEvent symptom = getEvent(symptomId, false);

		if (symptom != null
				&& symptom.getCause() != null
				&& symptom.getCause().getTargetId() != null) {
			OprEvent cause = getEvent(symptom.getCause().getTargetId(), false);
			if (cause != null) {
				OprForwardingInfo causeInfo = cause
						.getForwardingInfo(m_connectedServer.getId().toString());

				if (causeInfo != null) {
					return causeInfo.getExternalId();
				}
			}
		}

		return null;
	}
	
	@Override
	public void setForwardSuccess(String eventId, String externalRefId, String crossLaunchUrlPath) throws MalformedURLException{

	    // form the bulkresult
		EventSyncResult result = new EventSyncResult(UUID.fromString(eventId));
		// A malformed eventId has already thrown at this point. A null external id is rejected,
		// and nothing is recorded in either case.
		if (externalRefId != null) {
			result.setSuccess(externalRefId, crossLaunchUrlPath);
		} else {
			throw new IllegalArgumentException("Unknown event ID.");
		}
		
		// add the result to the list
		m_resultList.add(result);
	}		

	/**
	 * Setting forwarding failed on all events.
	 */
	@Override
	public void setForwardFailed(Throwable reason) {
		// Records one failure per event in the request, all sharing the same reason.
		for (OprEvent event : m_eventList.getEventList()) {
			setForwardFailed(event.getId(),	reason);
		}
	}

	/**
	 * set Forward failed on individual event failure
	 */
	@Override
	public void setForwardFailed(String eventId, Throwable reason) {
		// The id is not null-checked here, so null or malformed ids throw rather than being
		// skipped.
		EventSyncResult result = new EventSyncResult(UUID.fromString(eventId));
		result.setFailed(reason, m_connectedServer);
		// add the result to the list
		m_resultList.add(result);
	}

	/**
	 * Gets the forwarding info for the provided event id
	 */
	@Override
	public ForwardingInfo getForwardingInfo(String eventId) {
		// Returns null for events that had no forwarding info for this server at construction.
		return m_eventMap.get(eventId);
	}

	/**
	 * An accessor for a copy of the list of results.
	 */
	public List<EventSyncResult> getResults() {
		// Returns a snapshot copy; later results are not reflected in it.
		List<EventSyncResult> results = new ArrayList<EventSyncResult>();
		results.addAll(m_resultList);
		return results;
	}

	@Override
	public OprEvent submitEvent(OprEvent oprEvent) {
		OprForwardingInfo info = new OprForwardingInfo();
		info.setConnectedServerId(m_connectedServer.getId().toString());
		info.setName(m_connectedServer.getName());
		info.setDnsName(m_connectedServer.getDnsName());

		// Events are submitted under this call's customer id.
		return EventSubmitterUtil.submitEvent(oprEvent, info, m_submitter, m_customerId);
	}
	
	@Override
	public void submitChanges(OprEvent changedEvent) {
		// Does nothing when the event is null or the submitter has updates disabled.
		if (changedEvent != null 
				&& m_submitter.isUpdateEnabled()) {
			String eventId = changedEvent.getId();
			
			// An event not forwarded to this server is rejected with IllegalArgumentException.
			OprEvent currentEvent = getEvent(eventId, true);
			if (currentEvent == null) {
				throw new IllegalArgumentException(
					CommonBundle.INVALID_EVENT_ID_KEY
						.getMessage(eventId));
			}
			
			OprForwardingInfo info = new OprForwardingInfo();
			info.setConnectedServerId(m_connectedServer.getId().toString());
			info.setName(m_connectedServer.getName());
			info.setDnsName(m_connectedServer.getDnsName());
			
			EventSubmitterUtil.submitChanges(changedEvent, currentEvent, info, m_submitter);
		}
	}
}
