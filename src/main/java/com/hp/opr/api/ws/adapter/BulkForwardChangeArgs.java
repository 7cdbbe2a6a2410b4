package com.hp.opr.api.ws.adapter;

import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventChange;
import com.hp.opr.api.ws.model.event.OprEventChangeList;
import com.hp.opr.api.ws.model.event.ci.OprConfigurationItem;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;

import java.net.PasswordAuthentication;

/**
 * What an adapter is given to forward several event changes to the external system in one call.
 * The adapter reports the outcome for each change.
 */
public interface BulkForwardChangeArgs {

    /**
     * @return the event with that id, or null if it is not forwarded to this adapter's server
     */
    OprEvent getEvent(String id, boolean includeRefs);

    OprConfigurationItem getCi(String id);

    PasswordAuthentication getCredentials();

    OprEventChangeList getChanges();

    /**
     * @return the id on the external system of the cause of the given symptom, or null
     */
    String getCauseExternalRefId(String symptomId);

    void setForwardSuccess(String changeId);

    void setForwardFailed(String changeId, Throwable failedException);

    /**
     * @return the forwarding of the changed event to this adapter's server, or null
     */
    OprForwardingInfo getForwardingInfo(OprEventChange change);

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
