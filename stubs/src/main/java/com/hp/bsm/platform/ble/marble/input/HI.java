// Stand-in for one health indicator value as the platform's health engine takes it: the CI (and
// sub-component), the indicator, its value and status, when the status changed, the event that
// caused it, and whether it resets the indicator.
package com.hp.bsm.platform.ble.marble.input;

import com.hp.bsm.platform.odb.BSMEntityID;

import java.util.UUID;

public final class HI {

    private final BSMEntityID m_ci;
    private final UUID m_eventId;
    private final String m_type;
    private final int m_status;
    private final Double m_value;
    private final String m_etiValue;
    private final long m_lastStatusChange;
    private final boolean m_reset;
    private final String m_subcomponentId;

    public HI(BSMEntityID ci, UUID eventId, String type, int status, Double value, String etiValue,
            long lastStatusChange, boolean reset, String subcomponentId) {
        m_ci = ci;
        m_eventId = eventId;
        m_type = type;
        m_status = status;
        m_value = value;
        m_etiValue = etiValue;
        m_lastStatusChange = lastStatusChange;
        m_reset = reset;
        m_subcomponentId = subcomponentId;
    }

    public String getCiId() {
        return m_ci.toString();
    }

    public String getType() {
        return m_type;
    }

    public int getStatus() {
        return m_status;
    }

    public Double getValue() {
        return m_value;
    }

    public String getEtiValue() {
        return m_etiValue;
    }

    public long getLastStatusChange() {
        return m_lastStatusChange;
    }

    public String getSubcomponentID() {
        return m_subcomponentId;
    }
}
