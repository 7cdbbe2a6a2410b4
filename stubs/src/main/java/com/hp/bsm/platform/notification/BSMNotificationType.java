// Stand-in for the kinds of notification the platform's notification service sends, with the
// numbers under which they are stored.
package com.hp.bsm.platform.notification;

public enum BSMNotificationType {
    EMAIL(1), SMS(2), PAGER(3);

    private final int m_value;

    private BSMNotificationType(int value) {
        m_value = value;
    }

    public int getValue() {
        return m_value;
    }
}
