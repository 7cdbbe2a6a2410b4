package com.hp.opr.common.sync.adapter;

import com.hp.opr.api.ws.model.event.OprEventList;
import com.hp.opr.common.ws.adapter.BulkReceiveChangeArgsImpl;

import java.util.List;
import java.util.UUID;

/**
 * The interface for integrations supporting bulk synchronization.
 */
public interface BulkExternalProcessAdapterAccessInterface
    extends ExternalProcessAdapterAccessInterface
{
    /**
     * Called to forward events to the external process.
     *
     * @param serverBatchSize
     *            The server batch size.
     * @param serverId
     *            The server id.
     * @param events
     *            One or more events to be forwarded.
     * @return One EventSyncResult for each forwarded event.
     */
    List<EventSyncResult> forwardEvents(
        int serverBatchSize,
        UUID serverId,
        OprEventList events);

    /**
     * Called to forward OprEventChanges to the external process.
     *
     * @param serverId
     *            The Server id.
     * @param forwardingChanges
     *            The forwarding change data.
     * @return One EventSyncResult for each event sync.
     */
    List<EventSyncResult> forwardChanges(
        UUID serverId,
        List<SyncForwardingChange> forwardingChanges);

    /**
     * Request multiple changes to be sent from an external process back to
     * OMi.
     *
     * @param serverId
     *            The server id.
     * @param args
     *            Dispatch arguments for the request.
     * @return Dispatch arguments containing the changes, if any.
     */
    BulkReceiveChangeArgsImpl receiveEventChanges(
        UUID serverId,
        BulkReceiveChangeArgsImpl args);

    /**
     * Request multiple event updates to be sent from an external process back to
     * OMi.
     *
     * @param serverId
     *            The server id.
     * @param args
     *            Dispatch arguments for the request.
     * @return Dispatch arguments containing the changes, if any.
     */
    BulkReceiveChangeArgsImpl receiveEventUpdates(
        UUID serverId,
        BulkReceiveChangeArgsImpl args);
}
