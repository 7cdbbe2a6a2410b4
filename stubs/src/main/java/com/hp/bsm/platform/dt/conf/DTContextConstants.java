// Stand-in for the names of the platform's downtime contexts.
package com.hp.bsm.platform.dt.conf;

public enum DTContextConstants {
    NOTIFICATIONS("notifications"), REMINDER("reminder");

    private final String m_name;

    private DTContextConstants(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }
}
