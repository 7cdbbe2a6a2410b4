package com.hp.opr.api.ws.adapter;

import com.hp.opr.api.ws.model.OprResourceBase;
import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventChange;
import com.hp.opr.api.ws.model.event.OprGroup;
import com.hp.opr.api.ws.model.event.OprPriority;
import com.hp.opr.api.ws.model.event.OprSeverity;
import com.hp.opr.api.ws.model.event.OprState;
import com.hp.opr.api.ws.model.event.OprUser;
import com.hp.opr.api.ws.model.event.ci.OprConfigurationItem;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What an adapter is given when the external system sends a change of a forwarded event. The
 * adapter records the changes with the setters, and sets the HTTP response to send back.
 */
public interface ReceiveChangeArgs {

    OprEvent getEvent();

    OprForwardingInfo getInfo();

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

    /**
     * @return the change as the external system sent it
     */
    String getExternalEventChange();

    OprEventChange getChanges();

    void setChanges(OprEventChange changes);

    Locale getLocale();

    void setEventId(String id);

    void setTitle(String title);

    void setDescription(String description);

    void setSolution(String solution);

    void setSeverity(OprSeverity severity);

    void setPriority(OprPriority priority);

    void setState(OprState state);

    void setAssignedUser(OprUser assignedUser);

    void setAssignedGroup(OprGroup assignedGroup);

    void setCause(String cause);

    /**
     * Records that the external system takes control of the event.
     */
    void requestControl();

    /**
     * Records that the external system hands control of the event back.
     */
    void returnControl();

    void addAnnotation(String author, String text);

    void updateAnnotation(String id, String author, String text);

    void addCustomAttribute(String name, String value);

    void updateCustomAttribute(String name, String value);

    /**
     * Records the properties that were set on the given event as changes.
     */
    void setEventChanges(OprEvent changedEvent);

    void setHttpResponseStatus(Integer httpResponseCode, String httpResponseMessage);

    Integer getHttpResponseCode();

    String getHttpResponseMessage();

    void setPayload(OprResourceBase payload);

    OprResourceBase getPayload();

    void setHttpResponseHeader(String name, String value);

    Map<String, String> getHttpResponseHeaders();

    List<String> getHttpRequestHeader(String name);

    Boolean isSuccess();
}
