package com.hp.opr.common.store.event;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.List;

/**
 * Changed property names, old values and new values are parallel lists: index i in each refers to
 * the same property. No constructor sets them, so they stay null until the setters run.
 */
public class StoreUpdateEvent extends StoreEvent {
    private static final long serialVersionUID = -7442277463086036495L;

    // Name of all the changed properties
    private List<String> m_changedProperties;

    // The old (i.e.: before update) state of the changed properties for the
    // persistent object.
    private List<Object> m_oldState;

    // The new (i.e.: after update) state of the changed properties for the
    // persistent object.
    private List<Object> m_newState;

    /**
     * Separate from the base class's already-synchronized servers; null until
     * setStoredEventServerList is called.
     */
    private ForwardingInfoCollection m_storedServerList;

    /**
     * Fixed at construction; only the four-argument constructor can make it true.
     */
    private final boolean m_isColletionChange;

    /**
     * Always false after construction; changed only through setPreStoreChanges.
     */
    private boolean m_isPreStoreChanges;

    public StoreUpdateEvent(PersistentObject entity, boolean suppressLocally) {
        super(entity, suppressLocally);
        m_isColletionChange = false;
        m_isPreStoreChanges = false;
    }

    public StoreUpdateEvent(PersistentObject entity, ForwardingInfoCollection serverList, boolean suppressLocally) {
        super(entity, serverList, suppressLocally);
        m_isColletionChange = false;
        m_isPreStoreChanges = false;
    }

    public StoreUpdateEvent(PersistentObject entity, ForwardingInfoCollection serverList, boolean isCollectionChange,
            boolean suppressLocally) {
        super(entity, serverList, suppressLocally);
        m_isColletionChange = isCollectionChange;
        m_isPreStoreChanges = false;
    }

    public List<String> getChangedProperties() {
        return m_changedProperties;
    }

    public void setChangedProperties(List<String> changedProperties) {
        m_changedProperties = changedProperties;
    }

    /**
     * Return the value of the changed property, which has the name
     * <code>name</code>. If no updated property can be found for the passed
     * name then null is returned.
     * 
     * @param name
     *            the name of the changed property
     * @return the new value of the changed property or null
     */
    public Object getNewValueByPropertyName(String name) {
        // A null result can mean the name is not listed, no value exists at its index, or the
        // stored new value is itself null.
        Object newValue = null;
        // Throws NullPointerException if setChangedProperties was never called. indexOf gives the
        // first match, so a duplicated name resolves to its first position.
        int index = m_changedProperties.indexOf(name);
        // The size check covers a new-state list shorter than the names; for example three names
        // and two values give null for the third name.
        if (index != -1 && m_newState != null && m_newState.size()>index ) {
            newValue = m_newState.get(index);
        }

        return newValue;

    }
    
     /**
     * Return whether the property, which has the name
     * <code>name</code>. has been updated
     * 
     * @param name
     *            the name of the changed property
     * @return true iff the property  <code>name</code> has been updated
     */    
        public boolean isPropertyChanged(String name) {
       // A listed name counts as changed only when a new value exists at its index; three names
       // with two new values give false for the third.
       int index = m_changedProperties.indexOf(name);
        if (index != -1 && m_newState != null && m_newState.size()>index ) {
           return true;
        }
        
        return false;
        }
     
     
    /**
     * Return the old value of the changed property, which has the name
     * <code>name</code>. If no updated property can be found for the passed
     * name then null is returned.
     * 
     * @param name
     *            the name of the changed property
     * @return the old value of the changed property or null
     */
    public Object getOldValueByPropertyName(String name) {
        Object oldValue = null;
        int index = m_changedProperties.indexOf(name);
        // Uses the old-state size alone, so a property can have an old value while its new value
        // is null, or the reverse.
        if (index != -1 && m_oldState != null && m_oldState.size()>index ) {
            oldValue = m_oldState.get(index);
        }

        return oldValue;

    }

    /**
     * Get the original state of the entity of the changed properties.
     * 
     * @return the old state of the changed properties
     */
    public List<Object> getOldState() {
        return m_oldState;
    }

    /**
     * @param oldState
     *            The old (i.e.: before update) state of the changed properties
     *            for the persistent object. The list contains an object for each
     *            changed property (@see getChangedProperties)
     */
    public void setOldState(List<Object> oldState) {
        m_oldState = oldState;
    }

    public List<Object> getNewState() {
        return m_newState;
    }

    public void setNewState(List<Object> newState) {
        m_newState = newState;
    }

    public ForwardingInfoCollection getStoredEventServerList() {
        return m_storedServerList;
    }

    public void setStoredEventServerList(ForwardingInfoCollection serverList) {
        m_storedServerList = serverList;
    }

    public boolean isCollectionChange() {
        return m_isColletionChange;
    }

    public boolean isPreStoreChanges() {
        return m_isPreStoreChanges;
    }

    public void setPreStoreChanges(boolean preStoreChanges) {
        m_isPreStoreChanges = preStoreChanges;
    }

}
