// Stand-in for the id of a run book as the platform's run book integration knows it.
package com.hp.bsm.platform.oo.integration;

import java.io.Serializable;

public final class RunBookConfId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long m_id;

    public RunBookConfId(long id) {
        m_id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RunBookConfId && m_id == ((RunBookConfId) other).m_id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(m_id);
    }
}
