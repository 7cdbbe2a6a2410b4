package com.hp.opr.api.ws.adapter;

import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventChange;
import com.hp.opr.api.ws.model.event.ci.OprConfigurationItem;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;

import java.net.PasswordAuthentication;

/**
 * What an adapter is given to forward one change of an event to the external system.
 */
public interface ForwardChangeArgs {

    OprForwardingInfo getInfo();

    OprEvent getEvent();

    /**
     * @return the event with that id, or null if it is not forwarded to this adapter's server
     */
    OprEvent getEvent(String id, boolean includeRefs);

    OprConfigurationItem getCi(String id);

    String getExternalRefId();

    /**
     * @return the id on the external system of the event's cause, or null
     */
    String getCauseExternalRefId();

    PasswordAuthentication getCredentials();

    OprEventChange getChanges();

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
