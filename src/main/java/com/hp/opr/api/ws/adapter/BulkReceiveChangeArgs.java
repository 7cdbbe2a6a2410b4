package com.hp.opr.api.ws.adapter;

import com.hp.opr.api.ws.model.OprResourceBase;
import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventChange;
import com.hp.opr.api.ws.model.event.ci.OprConfigurationItem;

import java.util.List;
import java.util.Locale;

/**
 * What an adapter is given when the external system sends changes of several forwarded events in
 * one request. The adapter records each event's changes in the {@link ReceiveChangeArgs} it gets
 * for that event, and sets the HTTP response to send back.
 */
public interface BulkReceiveChangeArgs {

    ReceiveChangeArgs getReceiveChangeArgs(String id);

    ReceiveChangeArgs getReceiveChangeArgs(OprEventChange change);

    ReceiveChangeArgs getReceiveChangeArgs(OprEvent changedEvent);

    /**
     * @return the event with that id, or null if it is not forwarded to this adapter's server
     */
    OprEvent getEvent(String id, boolean includeRefs);

    OprConfigurationItem getCi(String id);

    /**
     * @return the changes as the external system sent them
     */
    String getExternalEventChanges();

    Locale getLocale();

    void setHttpResponseStatus(Integer httpResponseCode, String httpResponseMessage);

    Integer getHttpResponseCode();

    String getHttpResponseMessage();

    void setPayload(OprResourceBase payload);

    OprResourceBase getPayload();

    void setHttpResponseHeader(String name, String value);

    List<String> getHttpRequestHeader(String name);
}
