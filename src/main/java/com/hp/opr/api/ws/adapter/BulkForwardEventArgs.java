package com.hp.opr.api.ws.adapter;

import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventList;
import com.hp.opr.api.ws.model.event.ci.OprConfigurationItem;
import com.hp.opr.common.model.ForwardingInfo;

import java.net.MalformedURLException;
import java.net.PasswordAuthentication;

/**
 * What an adapter is given to forward several events to the external system in one call. The
 * adapter reports the outcome for each event.
 */
public interface BulkForwardEventArgs {

    OprEventList getEvents();

    /**
     * @return the event with that id, or null if it is not forwarded to this adapter's server
     */
    OprEvent getEvent(String id, boolean includeRefs);

    OprConfigurationItem getCi(String id);

    PasswordAuthentication getCredentials();

    /**
     * @return the id on the external system of the cause of the given symptom, or null
     */
    String getCauseExternalRefId(String symptomId);

    /**
     * Records that an event was forwarded, with its id and drilldown path on the external system.
     */
    void setForwardSuccess(String eventId, String externalRefId, String crossLaunchUrlPath) throws MalformedURLException;

    /**
     * Records that none of the events could be forwarded.
     */
    void setForwardFailed(Throwable reason);

    void setForwardFailed(String eventId, Throwable reason);

    /**
     * @return the forwarding of the event to this adapter's server, or null
     */
    ForwardingInfo getForwardingInfo(String eventId);

    /**
     * Submits a new event that comes from the external system.
     *
     * @return the event as it was submitted
     */
    OprEvent submitEvent(OprEvent oprEvent);

    /**
     * Submits the changes that the external system made to an event forwarded to it.
     */
    void submitChanges(OprEvent changedEvent);
}
