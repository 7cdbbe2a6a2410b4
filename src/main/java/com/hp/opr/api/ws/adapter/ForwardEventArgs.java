package com.hp.opr.api.ws.adapter;

import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.ci.OprConfigurationItem;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;

import java.net.PasswordAuthentication;

/**
 * What an adapter is given to forward one event to the external system. The adapter records the
 * event's id and drilldown path on the external system through the setters.
 */
public interface ForwardEventArgs {

    OprEvent getEvent();

    /**
     * @return the event with that id, or null if it is not forwarded to this adapter's server
     */
    OprEvent getEvent(String id, boolean includeRefs);

    OprConfigurationItem getCi(String id);

    OprForwardingInfo getInfo();

    PasswordAuthentication getCredentials();

    String getExternalRefId();

    void setExternalRefId(String externalRefId);

    /**
     * @return the id on the external system of the event's cause, or null
     */
    String getCauseExternalRefId();

    String getDrilldownUrlPath();

    void setDrilldownUrlPath(String drilldownUrlPath);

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
