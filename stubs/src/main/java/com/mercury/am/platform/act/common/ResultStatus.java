// Stand-in for the status values of the platform's health engine, from no data to critical.
package com.mercury.am.platform.act.common;

public enum ResultStatus {
    NO_DATA(0), INFORMATIONAL(1), WARNING(2), MINOR(3), MAJOR(4), CRITICAL(5);

    private final int m_value;

    private ResultStatus(int value) {
        m_value = value;
    }

    public int getValueInt() {
        return m_value;
    }
}
