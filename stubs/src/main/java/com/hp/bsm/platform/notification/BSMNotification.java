// Stand-in for one way of reaching a recipient of the platform's notification service.
package com.hp.bsm.platform.notification;

public final class BSMNotification {

    private final BSMNotificationType m_type;

    public BSMNotification(BSMNotificationType type) {
        m_type = type;
    }

    public BSMNotificationType getType() {
        return m_type;
    }
}
