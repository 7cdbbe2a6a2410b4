// Stand-in for the description of a run book (an automation flow) by the platform's run book
// integration: its id, name, description, flow path and the CI type it serves.
package com.hp.bsm.platform.oo.integration;

import java.io.Serializable;

public final class RunBookInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final RunBookConfId m_id;
    private final String m_name;
    private final String m_description;
    private final String m_flowPath;
    private final String m_ciType;

    public RunBookInfo(RunBookConfId id, String name, String description, String flowPath, String ciType) {
        m_id = id;
        m_name = name;
        m_description = description;
        m_flowPath = flowPath;
        m_ciType = ciType;
    }

    @Override
    public String toString() {
        return m_name + " (" + m_ciType + ")";
    }
}
