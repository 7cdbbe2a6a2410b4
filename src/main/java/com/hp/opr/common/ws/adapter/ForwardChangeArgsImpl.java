package com.hp.opr.common.ws.adapter;

import com.hp.opr.api.ws.adapter.ForwardChangeArgs;
import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventChange;
import com.hp.opr.api.ws.model.event.ci.OprConfigurationItem;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;
import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.ws.util.OprEventConverter;
import com.hp.opr.common.ws.util.OprEventSubmitter;
import com.hp.opr.platform.api.PlatformConstants;

import java.net.PasswordAuthentication;
import java.util.UUID;

/**
 * Arguments for forwarding a change. Event lookups only return events that are also forwarded to
 * the server in m_info.
 */
public class ForwardChangeArgsImpl implements ForwardChangeArgs
{
	private final OprEventChange m_changes;
	private final OprForwardingInfo m_info;
	private final OprEventConverter m_eventConverter;
	private final OprEventSubmitter m_submitter;
	private final PasswordAuthentication m_credentials;
	
	public ForwardChangeArgsImpl(OprEventChange changes, OprForwardingInfo info,
		OprEventConverter eventConverter, OprEventSubmitter submitter,
		PasswordAuthentication credentials)
	{
		m_changes = changes;
		m_info = info;
		m_eventConverter = eventConverter;
		m_submitter = submitter;
		m_credentials = credentials;
	}

	@Override
	public OprForwardingInfo getInfo()
	{
		return m_info;
	}

	@Override
	public OprEvent getEvent()
	{
		// The event is read through the change's target ID, with references included.
		return getEvent(m_changes.getEventRef().getTargetId(), true);
	}

	@Override
	public OprEvent getEvent(String id, boolean includeRefs)
	{
		// A malformed ID makes UUID.fromString throw IllegalArgumentException; a null ID throws
		// NullPointerException.
		UUID uuid = UUID.fromString(id);
		
        OprEvent event = m_eventConverter.getOprEvent(uuid, includeRefs);
        // An event that exists but is not forwarded to this connected server is returned as null,
        // the same as a missing one.
        return ((event != null) && (event.getForwardingInfoList() != null) &&
        	(event.getForwardingInfoList().getInfoByServerId(m_info.getConnectedServerId()) != null)) ?
        		event : null;
	}

	@Override
	public OprConfigurationItem getCi(String id)
	{
        // This always looks up under the default customer ID, whereas ForwardEventArgsImpl uses
        // the customer ID it was built with.
        return m_eventConverter.getConfigurationItem(id, null, PlatformConstants.DEFAULT_CUSTOMER_ID,
        	true, false);
	}

	@Override
	public String getExternalRefId()
	{
		return m_info.getExternalId();
	}

	@Override
	public String getCauseExternalRefId()
	{
        OprEvent event = getEvent();

        if ((event == null) || (event.getCause() == null) || (event.getCause().getTargetId() == null))
        {
            return null;
        }

        // References are not needed to read the cause's forwarding info.
        OprEvent cause = getEvent(event.getCause().getTargetId(), false);

        if ((cause == null) || (cause.getForwardingInfoList() == null))
        {
            return null;
        }

        OprForwardingInfo causeInfo = cause.getForwardingInfoList().getInfoByServerId(
        	m_info.getConnectedServerId());
        
        // Returns null when the cause is not forwarded to this server.
        return (causeInfo == null) ? null : causeInfo.getExternalId();
	}

	@Override
	public PasswordAuthentication getCredentials()
	{
		return m_credentials;
	}

	@Override
	public OprEventChange getChanges()
	{
		return m_changes;
	}

	/** Submits a new event based on the passed-in oprEvent. */
	
	@Override
	public OprEvent submitEvent(OprEvent oprEvent)
	{
		// The event is submitted under the default customer ID.
		return EventSubmitterUtil.submitEvent(oprEvent, m_info, m_submitter,
			PlatformConstants.DEFAULT_CUSTOMER_ID);
	}

	/** Submits an update using changedEvent as the vehicle for doing so. Nothing is done
	 * if changedEvent is null or updates are not enabled. If the event it refers to is not
	 * found for this connected server, an IllegalArgumentException is thrown. */

	@Override
	public void submitChanges(OprEvent changedEvent)
	{
		// Back out if not enabled:

		if (changedEvent == null || !m_submitter.isUpdateEnabled())
		{
			return;
		}
		
		// Do we have the relevant event? If not, NG:

		String eventId = changedEvent.getId();
		// Because getEvent filters by connected server, an event not forwarded here is rejected
		// below as an invalid ID.
		OprEvent currentEvent = getEvent(eventId, true);

		if (currentEvent == null) 
		{
	        throw new IllegalArgumentException(CommonBundle.INVALID_EVENT_ID_KEY.getMessage(
	        	new Object[] { eventId }));
	    }

		EventSubmitterUtil.submitChanges(changedEvent, currentEvent, m_info, m_submitter);
	}
}
