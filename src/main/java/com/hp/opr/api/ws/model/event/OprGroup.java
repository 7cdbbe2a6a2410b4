package com.hp.opr.api.ws.model.event;

import java.io.Serializable;

/**
 * The group an event is assigned to. The id is -1 when no group is assigned, as in the stored event.
 */
public class OprGroup implements Serializable {

    private static final long serialVersionUID = 3282906380703620882L;

    private long m_id = -1L;
    private String m_name;

    public OprGroup() {
    }

    public long getId() {
        return m_id;
    }

    public void setId(final long id) {
        m_id = id;
    }

    public String getName() {
        return m_name;
    }

    public void setName(final String name) {
        m_name = name;
    }
}
