package com.hp.opr.common.ws.adapter;

import com.hp.opr.api.ws.adapter.BulkReceiveChangeArgs;
import com.hp.opr.api.ws.adapter.ReceiveChangeArgs;
import com.hp.opr.api.ws.model.OprResourceBase;
import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventChange;
import com.hp.opr.api.ws.model.event.ci.OprConfigurationItem;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;
import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.sync.adapter.EventSyncResult;
import com.hp.opr.common.ws.util.OprEventConverter;
import com.hp.opr.platform.api.PlatformConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

/**
 * Adaptation of the bulk receive change args.
 */
public class BulkReceiveChangeArgsImpl implements Serializable, BulkReceiveChangeArgs {
	/**
	 * Keeps serialized instances compatible, so a field change that breaks the serial form must
	 * change this value.
	 */
	private static final long serialVersionUID = 8133860704961712456L;

	/**
	 * The ID of the connected server, as a String.
	 */
	private final String m_connectedServerId;

	/**
	 * The change info as passed through from the external system.
	 */
	private final String m_externalEventChange;

	/**
	 * The locale for this request.
	 */
	private final Locale m_locale;

	/**
	 * The status code for the setHttpResponseStatus call.
	 */
	private Integer m_httpResponseCode = null;

	/**
	 * The status message for the setHttpResponseStatus call.
	 */
	private String m_httpResponseMessage = null;

	/**
	 * The payload for the http response.
	 */
	private OprResourceBase m_payload = null;

	/** the event converter. */
	private transient OprEventConverter m_eventConverter;

	/**
	 * The synchronization result.
	 */
	private EventSyncResult m_result;

	/**
	 * The list of receive change args.
	 */
	private final List<ReceiveChangeArgsImpl> m_changes = 
			new ArrayList<ReceiveChangeArgsImpl>();

	/**
	 * Holds the values for the setHttpResponseHeader method.
	 */
	private final Map<String, String> m_httpResponseHeaders = 
			new HashMap<String, String>();

	/**
	 * Holds the values for the getHttpRequestHeader method.
	 */
	private final Map<String, List<String>> m_httpRequestHeaders;

	/**
	 * Constructor.
	 * @param connectedServerId
	 *            The unique id of the connected server making this request.
	 * @param externalEventChanges
	 *            The change info as passed through from the external system.
	 * @param httpRequestHeaders
	 *            The headers from the incoming http request.
	 * @param locale
	 *            The locale the language used in notifications.
	 */
	public BulkReceiveChangeArgsImpl(
			UUID connectedServerId,
			String externalEventChanges,
			Map<String, List<String>> httpRequestHeaders,
			Locale locale) {

		// Kept as a string because every forwarding-info lookup is keyed by the string form. A
		// null id throws here.
		this.m_connectedServerId = connectedServerId.toString();
		this.m_externalEventChange = externalEventChanges;
		this.m_httpRequestHeaders = httpRequestHeaders;
		this.m_locale = locale;
		// Holds a result with no id until setResult replaces it. isSuccess reads its forwarding
		// state.
		m_result = new EventSyncResult(null);
	}

	/**
	 * Sets the event converter.
	 * @param eventConverter The event converter to set.
	 */
	public void setEventConverter(OprEventConverter eventConverter) {
		// The converter is transient, so after deserialization it must be set again before
		// getEvent or getCi is called.
		this.m_eventConverter = eventConverter;
	}

	/**
	 * Gets the ReceiveChangeArgsImpl for the event with the given id.
	 * @param id The event id.
	 * @return The ReceiveChangeArgsImpl.
	 */
	@Override
	public ReceiveChangeArgs getReceiveChangeArgs(String id) {
		// An unknown event and an event not forwarded to this server both produce 403, as in
		// the other overloads.
		OprEvent event = getEvent(id, true);
		if (event == null) {
			Response response = Response.status(Response.Status.FORBIDDEN)
					.build();
			throw new WebApplicationException(response);
		}
		ReceiveChangeArgsImpl rcArgs = new ReceiveChangeArgsImpl(	
				event, 
				event.getForwardingInfo(m_connectedServerId),
				"",
				m_httpRequestHeaders,
				m_locale);
				rcArgs.setEventConverter(m_eventConverter);
				// Each call appends a new entry, even for an id already requested, so getChanges
				// can hold duplicates.
				m_changes.add(rcArgs);
		return rcArgs;
	}

	/**
	 * Gets the ReceiveChangeArgsImpl from oprEventChange.
	 * @param change The oprEventChange.
	 * @return The ReceiveChangeArgsImpl.
	 */
	@Override
	public ReceiveChangeArgsImpl getReceiveChangeArgs(OprEventChange change) {
		// A missing event ref and a missing target id are both treated as an invalid event id.
		String eventId = change.getEventRef() == null ? 
				null : change.getEventRef().getTargetId();
		
		if (eventId == null) {
			throw new IllegalArgumentException(
				CommonBundle.EVENT_SYNC_INVALID_EVENT_ID.getMessage(
						m_locale, new Object[0]));
		}
		
		OprEvent oprEvent = getEvent(eventId, false);

		// getEvent returns null when the event has no forwarding info for this server
		OprForwardingInfo serverInfo = oprEvent == null ? null : oprEvent
				.getForwardingInfo(m_connectedServerId);

		// An unknown event and an event not forwarded to this server both produce 403, so the two
		// cases look the same to the caller.
		if (serverInfo == null) {
			Response response = Response.status(Response.Status.FORBIDDEN)
					.build();
			throw new WebApplicationException(response);
		}

		// Per-event args get an empty external change string. The bulk external change stays on
		// this object.
		ReceiveChangeArgsImpl rcArgs = new ReceiveChangeArgsImpl(
				oprEvent,
				serverInfo, 
				"", 
				m_httpRequestHeaders,
				m_locale);
		rcArgs.setEventConverter(m_eventConverter);

		// The id is set explicitly from the change's event ref.
		rcArgs.setEventId(eventId);
		rcArgs.setChanges(change);
		m_changes.add(rcArgs);
		
		return rcArgs;
	}

	/**
	 * Gets the ReceiveChangeArgsImpl from the changed event.
	 * @param changedEvent The top level OprEvent for the update.
	 * @return The ReceiveChangeArgsImpl.
	 */
	@Override
	public ReceiveChangeArgsImpl getReceiveChangeArgs(OprEvent changedEvent) {
		String eventId = changedEvent.getId();
		
		// Only a null id is rejected here. A malformed one throws from UUID.fromString inside
		// getEvent.
		if (eventId == null) {
			throw new IllegalArgumentException(
				CommonBundle.EVENT_SYNC_INVALID_EVENT_ID.getMessage(
						m_locale, new Object[0]));
		}
		
		OprEvent oprEvent = getEvent(eventId, false);

		// getEvent returns null when the event has no forwarding info for this server
		OprForwardingInfo serverInfo = oprEvent == null ? null : oprEvent
				.getForwardingInfo(m_connectedServerId);

		if (serverInfo == null) {
			Response response = Response.status(Response.Status.FORBIDDEN)
					.build();
			throw new WebApplicationException(response);
		}

		ReceiveChangeArgsImpl rcArgs = new ReceiveChangeArgsImpl(
				oprEvent,
				serverInfo, 
				"", 
				m_httpRequestHeaders,
				m_locale);
		rcArgs.setEventConverter(m_eventConverter);

		rcArgs.setEventId(eventId);
		// Carries the whole changed event instead of a single change record.
		rcArgs.setEventChanges(changedEvent);
		m_changes.add(rcArgs);
		
		return rcArgs;
	}
	
	/**
	 * @param id
	 *            The ID of the event.
	 * @param includeRefs
	 *            Whether to include references.
	 * @return The event, which must have forwarding info on this
	 *          remote server, or null otherwise.
	 */
	@Override
	public OprEvent getEvent(String id, boolean includeRefs) {
		UUID uuid = UUID.fromString(id);
		OprEvent event = m_eventConverter.getOprEvent(uuid, includeRefs);

		// A null from the converter and an event not forwarded here are both reported as null.
		if (event == null || event.getForwardingInfo(m_connectedServerId) == null) {
			return null;
		} else {
			return event;
		}
	}

	/**
	 * @param id The CI Id.
	 * @return The CI, or null.
	 */
	@Override
	public OprConfigurationItem getCi(String id) {
		// Uses the default customer id.
		return m_eventConverter.getConfigurationItem(
				id, 
				null,
				PlatformConstants.DEFAULT_CUSTOMER_ID, 
				true, 
				false);
	}

	/**
	 * @return The external system's opaque change info.
	 */
	@Override
	public String getExternalEventChanges() {
		return m_externalEventChange;
	}

	/**
	 * @return The locale for this request.
	 */
	@Override
	public Locale getLocale() {
		return m_locale;
	}

	/**
	 * Sets the http response code and message.
	 * @param httpResponseCode The http response code.
	 * @param httpResponseMessage The http response message.
	 */
	@Override
	public void setHttpResponseStatus(Integer httpResponseCode,
			String httpResponseMessage) {

		this.m_httpResponseCode = httpResponseCode;
		this.m_httpResponseMessage = httpResponseMessage;
	}

	/**
	 * Gets the http response code.
	 * @return The value that was initially set from setHttpResponseStatus.
	 */
	@Override
	public Integer getHttpResponseCode() {
		return m_httpResponseCode;
	}

	/**
	 * Gets the http response message.
	 * @return The value that was initially set from setHttpResponseStatus.
	 */
	@Override
	public String getHttpResponseMessage() {
		return m_httpResponseMessage;
	}

	/**
	 * Sets the payload resource for the response.
	 * @param payload The event or event change resource.
	 */
	@Override
	public void setPayload(OprResourceBase payload) {
		this.m_payload = payload;
	}

	/**
	 * Gets the payload resource for the response.
	 * @return The value set from the setPayload call.
	 */
	@Override
	public OprResourceBase getPayload() {
		return m_payload;
	}

	/**
	 * Set's the http response header.
	 * @param name The name for the header.
	 * @param value The value to set.
	 */
	@Override
	public void setHttpResponseHeader(String name, String value) {
		// Setting the same name again overwrites the earlier value, and names are matched
		// case-sensitively.
		m_httpResponseHeaders.put(name, value);
	}

	/**
	 * Gets the http response header information.
	 * @return The set of headers for the response.
	 */
	public Map<String, String> getHttpResponseHeaders() {
		// Returns the live map, not a copy, so changes made through it affect the response
		// headers.
		return m_httpResponseHeaders;
	}

	/**
	 * Gets the http request header information.
	 * @param name The name of the header.
	 * @return The value of the header or null if not found.
	 */
	@Override
	public List<String> getHttpRequestHeader(String name) {
		// Exact-key lookup in the map given to the constructor. Returns null when the name is
		// absent.
		return m_httpRequestHeaders.get(name);
	}

	/**
	 * An accessor for a copy of the list of receive change args.
	 */
	public List<ReceiveChangeArgsImpl> getChanges() {
		// Returns a snapshot copy; args created later are not included.
		List<ReceiveChangeArgsImpl> results = new ArrayList<ReceiveChangeArgsImpl>(
				m_changes.size());
		results.addAll(m_changes);
		return results;
	}

	/**
	 * @return A flag indicating whether or not the synchronization was a
	 *         success.
	 */
	public Boolean isSuccess() {
		// True only when the state is FORWARDED. Calling equals on the constant makes a null state
		// give false.
		return ForwardingState.FORWARDED.equals(m_result.getForwardingState());
	}

	/**
	 * Sets the synchronization result.
	 * @param result The result.
	 */
	public void setResult(EventSyncResult result) {
		// Replaces the placeholder result. A null result would make isSuccess throw.
		this.m_result = result;
	}

	/**
	 * @return The EventSyncResult.
	 */
	public EventSyncResult getResult() {
		return m_result;
	}
}
