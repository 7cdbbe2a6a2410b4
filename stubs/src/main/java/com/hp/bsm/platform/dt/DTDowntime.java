// Stand-in for a downtime defined in the platform: the CIs it covers, its schedule, its category
// and the contexts (what the downtime does, such as suppressing notifications).
package com.hp.bsm.platform.dt;

import com.hp.bsm.platform.dt.conf.DTContext;
import com.hp.bsm.platform.odb.BSMEntityID;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class DTDowntime {

    private final Set<BSMEntityID> m_entities;
    private final DTSchedule m_schedule;
    private final DTCategory m_extCategory;
    private final Set<DTContext> m_contexts;

    public DTDowntime(Set<BSMEntityID> entities, DTSchedule schedule, DTCategory extCategory, Set<DTContext> contexts) {
        m_entities = Collections.unmodifiableSet(new HashSet<BSMEntityID>(entities));
        m_schedule = schedule;
        m_extCategory = extCategory;
        m_contexts = Collections.unmodifiableSet(new HashSet<DTContext>(contexts));
    }

    public Set<BSMEntityID> getEntities() {
        return m_entities;
    }

    public DTSchedule getSchedule() {
        return m_schedule;
    }

    public DTCategory getExtCategory() {
        return m_extCategory;
    }

    public Set<DTContext> getContexts() {
        return m_contexts;
    }
}
