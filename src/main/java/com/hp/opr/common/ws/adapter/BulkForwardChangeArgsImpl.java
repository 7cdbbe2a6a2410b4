package com.hp.opr.common.ws.adapter;

import com.hp.opr.api.ws.adapter.BulkForwardChangeArgs;
import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventChange;
import com.hp.opr.api.ws.model.event.OprEventChangeList;
import com.hp.opr.api.ws.model.event.ci.OprConfigurationItem;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;
import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;
import com.hp.opr.common.sync.adapter.EventSyncResult;
import com.hp.opr.common.sync.adapter.SyncForwardingChange;
import com.hp.opr.common.ws.util.OprEventConverter;
import com.hp.opr.common.ws.util.OprEventSubmitter;
import com.hp.opr.platform.api.PlatformConstants;

import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Adaptation of the forward change args.
 * 
 * {@link #setForwardSuccess(String) The setSuccess} and
 * {@link #setForwardFailed(Throwable) failing} operations are accumulated and
 * collected by the caller.
 * 
 */
public class BulkForwardChangeArgsImpl implements BulkForwardChangeArgs {

	/**
	 * The accumulated results.
	 */
	private final List<EventSyncResult> m_resultList = new ArrayList<EventSyncResult>();

	/**
	 * The list of change args.
	 */
	private final List<SyncForwardingChange> m_changes;

	/**
	 * The map of change id to forwarding change.
	 */
	private final Map<String, SyncForwardingChange> m_changeMap = new HashMap<String, SyncForwardingChange>();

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
	 * Constructor.
	 * 
	 * @param changes
	 *            The list of changes from the request.
	 * @param connectedServer
	 *            The remote pair making this request.
	 * @param eventConverter
	 *            An event converter.
	 * @param submitter
	 *            A utility for changes to be pushed to connected server.
	 * @param credentials
	 *            The credentials for the call.
	 */
	public BulkForwardChangeArgsImpl(
			List<SyncForwardingChange> changes,
			ReadOnlyConnectedServer connectedServer,
			OprEventConverter eventConverter,
			OprEventSubmitter submitter,
			PasswordAuthentication credentials) {

		m_changes = changes;
		m_connectedServer = connectedServer;
		m_eventConverter = eventConverter;
		m_credentials = credentials;
		m_submitter = submitter;
	
		// Changes are indexed by change id for getForwardingInfo. A null list fails here. On
		// duplicate ids the later change wins in the map, but m_changes still keeps both.
		for (SyncForwardingChange change : changes) {
			m_changeMap.put(change.getChange().getId(), change);
		}
	}

	/**
	 * @return The event, which must have forwarding info on this
	 * remote server, or null otherwise.
	 */
	@Override
	public OprEvent getEvent(String id, boolean includeRefs) {
		// A malformed id makes UUID.fromString throw IllegalArgumentException before any lookup.
		UUID uuid = UUID.fromString(id);
		OprEvent event = m_eventConverter.getOprEvent(uuid, includeRefs);
		
		// The event is returned only when it carries forwarding info for this connected server.
		// Events not forwarded there are hidden from the caller as null.
		if (event.getForwardingInfoList() != null
				&& event.getForwardingInfoList().getForwardingInfoList() != null) {
			if (event.getForwardingInfo(m_connectedServer.getId().toString()) != null) {
				return event;
			}
		}
		
		return null;
	}

	/**
	 * @return The CI, or null.
	 */
	@Override
	public OprConfigurationItem getCi(String id) {
		// Uses the default customer id, not a per-call one.
		return m_eventConverter.getConfigurationItem(id, null, PlatformConstants.DEFAULT_CUSTOMER_ID, true, false);
	}

	/**
	 * @return The caller's credentials.
	 */
	@Override
	public PasswordAuthentication getCredentials() {
		return m_credentials;
	}

	/**
	 * @return The list of changes.
	 */
	@Override
	public OprEventChangeList getChanges() {
		// Builds a new list on each call, in constructor order, including any duplicate change
		// ids.
		OprEventChangeList changeList = new OprEventChangeList();
		List<OprEventChange> changes = changeList.getEventChanges();
		
		for (SyncForwardingChange change : m_changes) {
			changes.add(change.getChange());
		}

		return changeList;
	}

	/**
	 * Gets the external id of the cause event on this remote server, or null.
	 */
	@Override
	public String getCauseExternalRefId(String symptomId) {
		// Both the symptom and its cause must be visible to this server; if either is not, the
		// result is null.
		OprEvent symptom = getEvent(symptomId, false);

		if (symptom != null
				&& symptom.getCause() != null
				&& symptom.getCause().getTargetId() != null) {
			OprEvent cause = getEvent(
					symptom.getCause().getTargetId(),
					false);
			if (cause != null) {
				OprForwardingInfo causeInfo = cause.getForwardingInfo(m_connectedServer.getId().toString());

				if (causeInfo != null) {
					return causeInfo.getExternalId();
				}
			}
		}

		return null;
	}

	/**
	 * Setting forwarding success on all requests.
	 */
	public void setForwardSuccess() {
		// Adds one success per change. Calling this twice records every change twice.
		for (SyncForwardingChange change : m_changes) {
			setForwardSuccess(change.getChange().getId());
		}
	}

	@Override
	public void setForwardSuccess(String changeId) {
		// A null id is skipped silently. A non-UUID id throws from UUID.fromString.
		if (changeId != null) {
			EventSyncResult result = new EventSyncResult(UUID.fromString(changeId));
			result.setSuccess();
			m_resultList.add(result);
		}
	}

	/**
	 * Setting forwarding failed on all requests.
	 */
	public void setForwardFailed(Throwable reason) {
		for (SyncForwardingChange change : m_changes) {
			setForwardFailed(change.getChange().getId(), reason);
		}
	}

	@Override
	public void setForwardFailed(String changeId, Throwable failedException) {
		if (changeId != null) {
			EventSyncResult result = new EventSyncResult(UUID.fromString(changeId));
			// The failure is tied to this connected server.
			result.setFailed(failedException, m_connectedServer);
			m_resultList.add(result);
		}
	}

	@Override
	public OprForwardingInfo getForwardingInfo(OprEventChange change) {
		// Returns null for unknown ids. With duplicate ids this is the info of the last change
		// given to the constructor.
		if (m_changeMap.containsKey(change.getId())) {
			return m_changeMap.get(change.getId()).getInfo();
		}

		return null;
	}

	/**
	 * An accessor for a copy of the list of results.
	 */
	public List<EventSyncResult> getResults() {
		// Returns a snapshot, so results added later do not appear in it and the caller cannot
		// alter the accumulator.
		List<EventSyncResult> results = new ArrayList<EventSyncResult>();
		results.addAll(m_resultList);
		return results;
	}

	@Override
	public OprEvent submitEvent(OprEvent oprEvent) {
		// Marks this connected server as the source of the submitted event.
		OprForwardingInfo info = new OprForwardingInfo();
		info.setConnectedServerId(m_connectedServer.getId().toString());
		info.setName(m_connectedServer.getName());
		info.setDnsName(m_connectedServer.getDnsName());

		return EventSubmitterUtil.submitEvent(oprEvent, info, m_submitter, PlatformConstants.DEFAULT_CUSTOMER_ID);
	}
	
	@Override
	public void submitChanges(OprEvent changedEvent) {
		// Does nothing when the event is null or the submitter has updates disabled.
		if (changedEvent != null 
				&& m_submitter.isUpdateEnabled()) {
			String eventId = changedEvent.getId();
			
			// The stored event must be forwarded to this server, otherwise
			// IllegalArgumentException is thrown.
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
