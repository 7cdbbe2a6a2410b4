// Stand-in for one context of a platform downtime: a context name (DTContextConstants) and its
// setting.
package com.hp.bsm.platform.dt.conf;

public final class DTContext {

    private final String m_name;
    private final DTContextValue m_value;

    public DTContext(DTContextConstants name, DTContextValue value) {
        m_name = name.getName();
        m_value = value;
    }

    public String getName() {
        return m_name;
    }

    public DTContextValue getValue() {
        return m_value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DTContext && m_name.equals(((DTContext) other).m_name)
                && m_value == ((DTContext) other).m_value;
    }

    @Override
    public int hashCode() {
        return m_name.hashCode() * 31 + m_value.hashCode();
    }
}
