package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.ControlTransferInfo;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingType;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.util.api.logger.Logger;

import java.util.UUID;

/**
 * Message update operation sent by the controlling server to tell this server that the controller
 * is returning control of that message.
 */
public class ReturnControlOperation extends EventUpdate {
    private static final long serialVersionUID = 2810292505247807477L;

    private static final Logger s_log = Logger.get(ReturnControlOperation.class);

    /**
     * Create the returnControl Operation.
     * 
     * @param id id of the events to handle
     * @param serverList servers to which this update needs to be forwarded to
     * @param serverName no longer used since no annotations are added
     */
    public ReturnControlOperation(UUID id, ForwardingInfoCollection serverList, String serverName) {
        // The server name is only traced and has no effect on the update.
        super(id, serverList);
        s_log.trace("The server name isn't used anymore since no annotation will be added "
                + serverName);
    }

    @Override
    protected void updateEventTemplate(Event messageTemplate, EventAccess eventAccess,
            EventHierarchyUtil eventHierarchyUtil) {
        returnControl(messageTemplate, eventAccess);
    }

    /**
     * Change the state of the forwarding info to remove control.
     * 
     * @param messageTemplate the message to modify
     * @param eventAccess the database access
     */
    private void returnControl(Event messageTemplate, EventAccess eventAccess) {

        ControlTransferInfo fInfo = messageTemplate.getControlTransferredTo();

        // An event whose control was never transferred is left unchanged.
        if (fInfo == null) {
            return;
        }
        UUID id = fInfo.getConnectedServerId();
        ForwardingInfoCollection forwardingInfos = eventAccess.getForwardingInfos(messageTemplate.getId());
        ForwardingInfo serverTransferredTo = null;
        // Entries without a connected server id are skipped, and the first entry matching the
        // controller's id is used.
        for (ForwardingInfo f : forwardingInfos) {
            if (f.getConnectedServerId() == null) {
                continue;
            }
            if (id.equals(f.getConnectedServerId())) {
                serverTransferredTo = f;
                break;
            }
        }
        // Without a matching entry the event keeps its transferred control.
        if (serverTransferredTo == null) {
            // none is found
            s_log
                    .warn("Ignoring return control request. Forwarding info for controlling "
                            + "server not found in event.");
            return;
        }

        // Setting the entry back to SYNCHRONIZE is what takes control away from that server.
        serverTransferredTo.setForwardingType(ForwardingType.SYNCHRONIZE);
        eventAccess.saveOrUpdateForwardingInfo(serverTransferredTo);

        // It needs to flush it
        eventAccess.flush();

        // Cleared only after the forwarding info has been saved and flushed. That way the store
        // holds the new forwarding type before updateDB saves the event itself.
        messageTemplate.setControlTransferredTo(null);
    }

}
