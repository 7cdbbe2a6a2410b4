/*
 * Carries one event being forwarded to a connected server, with that server's forwarding info,
 * credentials and customer ID, and lets the adapter look up related events and CIs, record an
 * external reference and drilldown path, and send new events or changes back. Event lookups go
 * through the event converter and are filtered to events that carry a forwarding entry for this
 * connected server. Both submit methods hand off to EventSubmitterUtil with the same forwarding
 * info and submitter.
 */
package com.hp.opr.common.ws.adapter;

import com.hp.opr.api.ws.adapter.ForwardEventArgs;
import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.ci.OprConfigurationItem;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;
import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.ws.util.OprEventConverter;
import com.hp.opr.common.ws.util.OprEventSubmitter;

import java.net.PasswordAuthentication;
import java.util.UUID;

public class ForwardEventArgsImpl implements ForwardEventArgs
{
    private final OprEvent m_event;
    private final OprForwardingInfo m_info;
    private final OprEventConverter m_eventConverter;
    private final OprEventSubmitter m_submitter;
    private final PasswordAuthentication m_credentials;
    private final int m_customerId;
    
    /**
     * Both start null and change only through the setters; the getters return whatever was last
     * set.
     */
    private String m_externalRefId = null;
    private String m_drilldownUrlPath = null;
    
    public ForwardEventArgsImpl(OprEvent event, OprForwardingInfo info,
            OprEventConverter eventConverter, OprEventSubmitter submitter,
            PasswordAuthentication credentials, int customerId)
    {
        m_event = event;
        m_info = info;
        m_eventConverter = eventConverter;
        m_submitter = submitter;
        m_credentials = credentials;
        m_customerId = customerId;
    }

    @Override
    public OprEvent getEvent()
    {
        return m_event;
    }

    @Override
    public OprEvent getEvent(String id, boolean includeRefs)
    {
        // A malformed id makes UUID.fromString throw IllegalArgumentException, and a null id
        // throws NullPointerException.
        UUID uuid = UUID.fromString(id);
        
        OprEvent event = m_eventConverter.getOprEvent(uuid, includeRefs);
        // An event that exists but has no forwarding entry for this connected server comes back as
        // null, the same as a missing one.
        return ((event != null) && (event.getForwardingInfoList() != null) &&
            (event.getForwardingInfoList().getInfoByServerId(m_info.getConnectedServerId()) != null)) ?
                event : null;
    }

    @Override
    public OprConfigurationItem getCi(String id)
    {
        // The CI is read under the customer ID given at construction.
        return m_eventConverter.getConfigurationItem(id, null, m_customerId, true, false);
    }

    @Override
    public OprForwardingInfo getInfo()
    {
        return m_info;
    }

    @Override
    public PasswordAuthentication getCredentials()
    {
        return m_credentials;
    }
    
    @Override
    public String getExternalRefId()
    {
        return m_externalRefId;
    }

    @Override
    public void setExternalRefId(String externalRefId)
    {
        m_externalRefId = externalRefId;
    }

    @Override
    public String getCauseExternalRefId()
    {
        // Returns the cause's external ID only when the cause is visible to this server and has a
        // forwarding entry for it; for example, a cause forwarded here with external ID "X" yields
        // "X", and any missing link yields null.
        if ((m_event.getCause() == null) || (m_event.getCause().getTargetId() == null))
        {
            return null;
        }

        OprEvent cause = getEvent(m_event.getCause().getTargetId(), false);

        if ((cause == null) || (cause.getForwardingInfoList() == null))
        {
            return null;
        }

        OprForwardingInfo causeInfo = cause.getForwardingInfoList().getInfoByServerId(
            m_info.getConnectedServerId());

        return (causeInfo == null) ? null : causeInfo.getExternalId();
    }

    @Override
    public String getDrilldownUrlPath()
    {
        return m_drilldownUrlPath;
    }

    @Override
    public void setDrilldownUrlPath(String drilldownUrlPath)
    {
        m_drilldownUrlPath = drilldownUrlPath;
    }

    /** Submits a new event based on the passed-in oprEvent. */
    
    @Override
    public OprEvent submitEvent(OprEvent oprEvent)
    {
        // Every annotation on oprEvent gets this server's name as its author before submission.
        return EventSubmitterUtil.submitEvent(oprEvent, m_info, m_submitter, m_customerId);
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
            // A null change or disabled updates is ignored silently, with no exception.
            return;
        }
        
        // Do we have the relevant event? If not, NG:

        String eventId = changedEvent.getId();
        // Null here means the event is unknown or not forwarded to this server; both cases are
        // rejected below.
        OprEvent currentEvent = getEvent(eventId, true);

        if (currentEvent == null) 
        {
            throw new IllegalArgumentException(CommonBundle.INVALID_EVENT_ID_KEY.getMessage(
                new Object[] { eventId }));
        }

        // The utility also rejects events forwarded as notify or notify_and_update, and drops
        // custom attributes and annotations that match the current event before submitting.
        EventSubmitterUtil.submitChanges(changedEvent, currentEvent, m_info, m_submitter);
    }    
}
