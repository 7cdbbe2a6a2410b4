/*
 * Pairs one Hibernate post-update, post-insert or post-delete event with a tag naming its kind,
 * which the chosen constructor fixes, so callers read getEventType to learn which class to cast
 * getEvent back to.
 */
package com.hp.opr.common.store.event;

import org.hibernate.event.PostDeleteEvent;
import org.hibernate.event.PostInsertEvent;
import org.hibernate.event.PostUpdateEvent;

public final class HibernateEventHolder {

    private final HibernateEventType m_type;
    private final Object m_event;

    /**
     * A nested enum, a separate type from the package's top-level HibernateEventType.
     */
    public enum HibernateEventType {
        UPDATE, DELETE, INSERT;
    }

    public HibernateEventHolder(PostUpdateEvent event) {
        m_type = HibernateEventType.UPDATE;
        m_event = event;
    }

    public HibernateEventHolder(PostInsertEvent event) {
        m_type = HibernateEventType.INSERT;
        m_event = event;
    }
    
    public HibernateEventHolder(PostDeleteEvent event) {
        m_type = HibernateEventType.DELETE;
        m_event = event;
    }
    
    public HibernateEventType getEventType() {
        return m_type;
    }
    
    public Object getEvent() {
        return m_event;
    }
}
