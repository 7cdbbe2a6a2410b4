/*
 * Carries one entity change from a Hibernate callback to the event bundler: the entity, change
 * kind, server list, suppress flag and user ID are fixed at construction, while the new state, old
 * state and property names are set afterwards, and only for updates.
 */
package com.hp.opr.common.store.event;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.sync.ForwardingInfoCollection;

public final class HibernateEventWrapper {
    private final PersistentObject m_persistentObject;
    private final ForwardingInfoCollection m_serverList;
    private final HibernateEventType m_type;
    /**
     * Stays null for inserts and deletes; for updates the entries line up index by index with
     * m_propertyNames.
     */
    private Object[] m_objectState;
    private Object[] m_oldObjectState;
    private String[] m_propertyNames;
    private final boolean m_suppressEvents;
    private final Integer m_userId;
    
    public HibernateEventWrapper(PersistentObject object, HibernateEventType type, ForwardingInfoCollection serverList, boolean suppressEvents, Integer userId) {
        m_persistentObject = object;
        m_serverList = serverList;
        m_type = type;
        m_suppressEvents = suppressEvents;
        m_userId = userId;
    }
    
    public Integer getUserId() {
        return m_userId;
    }
    
    public PersistentObject getEntity() {
        return m_persistentObject;
    }
    
    public ForwardingInfoCollection getServerList() {
        return m_serverList;
    }
    
    public HibernateEventType getEventType() {
        return m_type;
    }
    
    public Object[] getState() {
        return m_objectState;
    }
    
    public Object[] getOldState() {
        return m_oldObjectState;
    }
    
    public String[] getPropertyNames() {
        return m_propertyNames;
    }
    
    public void setObjectState(Object[] state) {
        m_objectState = state;
    }
    
    public void setOldObjectState(Object[] oldState) {
        m_oldObjectState = oldState;
    }
    
    public void setPropertyNames(String[] propertyNames) {
        m_propertyNames = propertyNames;
    }
    
    /**
     * The suppress flag as taken from the thread when the event was created; local delivery drops
     * events where it is true.
     */
    public boolean suppressLocally() {
        return m_suppressEvents;
    }

}
