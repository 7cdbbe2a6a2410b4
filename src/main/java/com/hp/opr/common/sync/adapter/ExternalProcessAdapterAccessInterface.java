package com.hp.opr.common.sync.adapter;

import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.common.ws.adapter.ExternalEventInfo;
import com.hp.opr.common.ws.adapter.PingArgsImpl;
import com.hp.opr.common.ws.adapter.ReceiveChangeArgsImpl;

import java.util.Locale;
import java.util.UUID;

import javax.xml.bind.JAXBException;

/**
 * The interface the external process has to implement to get callbacks for
 * forwarding events or the changes of events.
 */
public interface ExternalProcessAdapterAccessInterface
{
    /**
     * Represents the minimum response time allowed for each ReST request.
     */
    public static final int MIN_REQUEST_TIME = 1000;

    /**
     * Represents the default maximum response time allowed for each ReST
     * request.
     */
    public static final int DEFAULT_MAX_REQUEST_TIME = 60000;

    /**
     * Called to determine if the external process is valid.
     *
     * @param pingArgs
     *            Arguments for the ping request.
     * @param locale
     *            The client Locale
     * @return Ping arguments containing the results of the request.
     */
    PingArgsImpl ping(
        final PingArgsImpl pingArgs,
        Locale locale);

    /**
     * Called to forward an event to the external process.
     *
     * @param serverBatchSize
     *            The server batch size.
     * @param serverId
     *            The server id.
     * @param oprEvent
     *            The Event to be forwarded.
     * @return The result of forwarding the event.
     */
    EventSyncResult forwardEvent(
        int serverBatchSize,
        UUID serverId,
        OprEvent oprEvent);

    /**
     * Called to forward changes to the external process.
     *
     * @param serverId
     *            The server id.
     * @param forwardingChange
     *            The forwarding change data.
     * @return The result of forwarding the change.
     */
    EventSyncResult forwardChanges(
        UUID serverId,
        SyncForwardingChange forwardingChange);

    /**
     * Request a single change to be sent from an external process back to
     * OMi.
     *
     * @param serverId
     *            The server id.
     * @param args
     *            Dispatch arguments for the request.
     * @return Dispatch arguments containing the results of the request.
     */
    ReceiveChangeArgsImpl receiveEventChange(
        UUID serverId,
        ReceiveChangeArgsImpl args);

    /**
     * Request a single update to be sent from the external process back to
     * OMi.
     *
     * @param serverId
     *            The server id.
     * @param externalEventId
     *            The id of the corresponding external event to update.
     * @param args
     *            Dispatch arguments for the request.
     * @return Dispatch arguments containing the results of the request.
     */
    ReceiveChangeArgsImpl receiveEventUpdate(
        UUID serverId,
        UUID externalEventId,
        ReceiveChangeArgsImpl args);

    /**
     * Request the external event associated with the specified external event
     * info.
     *
     * @param serverId
     *            The server UUID.
     * @param extEventObj
     *            The external event info.
     * @param locale
     *            The client Locale
     * @return The external event.
     */
    ExternalEventInfo getExternalEvent(
        UUID serverId,
        ExternalEventInfo extEventObj,
        Locale locale);

    /**
     * Called to transform an OMi client XML representation of an Event to an
     * external representation of an Event.
     *
     * @param serverId
     *            The server id.
     *
     * @param clientEvent
     *            Client XML representation of the Event
     * @return External representation of the Event
     */
    String toExternalEvent(
        UUID serverId,
        OprEvent clientEvent) throws JAXBException;
}
