package com.hp.opr.api.ws.adapter;

import java.net.PasswordAuthentication;
import java.util.Locale;

/**
 * What an adapter is given to read an event of the external system; it fills in the event's
 * properties through the setters.
 */
public interface GetExternalEventArgs {

    PasswordAuthentication getCredentials();

    Locale getLocale();

    String getExternalRefId();

    String getConnectedServerName();

    void setConnectedServerName(String connectedServerName);

    String getConnectedServerDisplayLabel();

    void setConnectedServerDisplayLabel(String connectedServerDisplayLabel);

    String getTitle();

    void setTitle(String title);

    String getDescription();

    void setDescription(String description);

    String getAssignedUser();

    void setAssignedUser(String assignedUser);

    String getAssignedGroup();

    void setAssignedGroup(String assignedGroup);

    String getState();

    void setState(String state);

    String getSeverity();

    void setSeverity(String severity);

    String getPriority();

    void setPriority(String priority);
}
