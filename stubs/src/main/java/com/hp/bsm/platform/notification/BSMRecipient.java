// Stand-in for a recipient defined in the platform's notification service.
package com.hp.bsm.platform.notification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable recipient record; the constructor copies the notification list and getNotifications
 * returns that copy unmodifiable.
 */
public final class BSMRecipient {

    private final int m_id;
    private final int m_customerId;
    private final String m_name;
    private final String m_timeZone;
    private final List<BSMNotification> m_notifications;

    public BSMRecipient(int id, int customerId, String name, String timeZone, List<BSMNotification> notifications) {
        m_id = id;
        m_customerId = customerId;
        m_name = name;
        m_timeZone = timeZone;
        m_notifications = Collections.unmodifiableList(new ArrayList<BSMNotification>(notifications));
    }

    public int getID() {
        return m_id;
    }

    public int getCustomerID() {
        return m_customerId;
    }

    public String getName() {
        return m_name;
    }

    public String getTimeZone() {
        return m_timeZone;
    }

    public List<BSMNotification> getNotifications() {
        return m_notifications;
    }
}
