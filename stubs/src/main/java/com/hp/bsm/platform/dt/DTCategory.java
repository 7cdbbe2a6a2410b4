// Stand-in for the category of a platform downtime, by its numeric id.
package com.hp.bsm.platform.dt;

public final class DTCategory {

    private final Integer m_id;

    public DTCategory(Integer id) {
        m_id = id;
    }

    public Integer getID() {
        return m_id;
    }
}
