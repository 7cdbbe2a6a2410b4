/*
 * Handles a take-control request from a connected server for one event, run through the
 * EventUpdate template hook. If control is already transferred, the request is refused and an
 * annotation naming both servers is added. Otherwise the forwarding info matching the server's id
 * is loaded from the store, switched to SYNCHRONIZE_AND_TRANSFER_CONTROL, saved and flushed. A
 * ControlTransferInfo built from the server and that forwarding info is then set on the event.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.ControlTransferInfo;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventForwardingStateUtil;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingType;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.util.api.logger.Logger;

import java.util.Date;
import java.util.UUID;

/**
 * Take control operation
 */
public class TakeControlOperation extends EventUpdate
{
    /** Operation-specific user name for an action that is performed on behalf of OPR forwarding. */
    public static final String OPR_FORWARD_USER = "System:Forwarding";


    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 2810292505247807477L;

    private static final Logger s_log = Logger.get(TakeControlOperation.class);
    /**
     * Never null and always has an id, as the constructor enforces; the id selects the forwarding
     * info and the label or DNS name appears in the denial text.
     */
    private final ConnectedServer m_server;

    /** Creates a new take control operation for a specific event */
    public TakeControlOperation(UUID id, ForwardingInfoCollection serverList, ConnectedServer server)
    {
        super(id, serverList);
        m_server = server;
        // Runs after the superclass constructor, so a bad server fails construction before any
        // update can use it.
        if (m_server == null || m_server.getId() == null)
        {
            throw new IllegalArgumentException("Connected Server must be set.");
        }
    }

    @Override
    protected void updateEventTemplate(Event event, EventAccess access, EventHierarchyUtil eventHierarchyUtil)
    {
        takeControl(event, access);
    }

    private void takeControl(Event event, EventAccess access)
    {
        // Prefers the label; a null or empty label falls back to the DNS name.
        String serverName = (m_server.getLabel() == null || m_server.getLabel().length() == 0) ? m_server.getDnsName() : m_server.getLabel();

        // deny the request if control is already transferred
        if (event.isControlTransferred())
        {
            // The current owner is named by the DNS name held in the existing transfer info.
            String ownerName = event.getControlTransferredTo().getDnsName();
            // log deny operation
            Annotation annotation = new Annotation();
            annotation.setEventRef(new EventReference(event));
            annotation.setAuthor(OPR_FORWARD_USER);
            annotation.setText(CommonBundle.EVENT_SYNC_CONTROL_TRANSFER_DENIED.getMessage(serverName , ownerName));
            annotation.setTimeCreated(new Date(System.currentTimeMillis()));
            // The denial is recorded only as an annotation; the event's transfer info and
            // forwarding infos stay untouched.
            access.addAnnotation(annotation);
            event.setHasAnnotations(true);
            return;
        }
        // check if the controlling server info is part of the event
        UUID serverId = m_server.getId();
        // Forwarding infos are read from the store by event id, not taken from the list given to
        // the constructor.
        ForwardingInfoCollection serverList = access.getForwardingInfos(event.getId());
        ForwardingInfo forwardingInfo = null;
        for (ForwardingInfo sl : serverList)
        {
            // Entries without a connected server id are skipped, and the first match wins.
            if (sl.getConnectedServerId() != null && serverId.equals(sl.getConnectedServerId()))
            {
                forwardingInfo = sl;
                break;
            }
        }
        // ignore the request if controlling server info is missing
        if (forwardingInfo == null)
        {
            // With no matching entry the event is left as it was, apart from this warning.
            s_log.warn("Ignoring take control request. Forwarding info for controlling server not found in event.");
            return;
        }
        
        // change to SYNCHRONIZE_AND_TRANSFER_CONTROL
        forwardingInfo.setForwardingType(ForwardingType.SYNCHRONIZE_AND_TRANSFER_CONTROL);
        access.saveOrUpdateForwardingInfo(forwardingInfo);
        // Flushing pushes the forwarding type change to the store before the event's transfer info
        // is built.
        access.flush();
        
        ControlTransferInfo info = new ControlTransferInfo();
        info.setConnectedServerId(m_server.getId());
        info.setConnectionPort(m_server.getConnectionPort());
        info.setDnsName(m_server.getDnsName());
        // External id, URL path and rule name come from the matched forwarding info, not from the
        // server.
        info.setExternalId(forwardingInfo.getExternalId());
        info.setExternalUrl(forwardingInfo.getExternalUrlPath());
        info.setRuleName(forwardingInfo.getRuleName());

        // take the current forwarding state of the event
        info.setState(EventForwardingStateUtil.transformForwardingState(forwardingInfo.getState()));
        // The state copied above is mapped from the forwarding state by EventForwardingStateUtil
        // before being stored.
        event.setControlTransferredTo(info);
    }
}
