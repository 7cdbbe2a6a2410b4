/*
 * Records which properties of a Hibernate entity changed in one insert, update or delete event,
 * together with a server list and a local-suppression flag. The constructor reads the state arrays
 * from the HibernateEventWrapper. Only when the entity class resolves to the INCLUDE_PROPERTIES
 * policy does it fill three index-aligned lists of names, new values and old values. The policy
 * comes from the HibernateChangeConfig annotation and is cached per class in a static map shared
 * by all instances, so the reflection runs once per class.
 */
package com.hp.opr.common.store.event;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.Hibernate;
import org.hibernate.LazyInitializationException;

/**
 * Captures the changes to a single configuration entity at a point in time
 */
public final class EntityDelta {
    /**
     * Position i in each of the three lists describes the same property. All three stay null when
     * the class policy is not INCLUDE_PROPERTIES.
     */
    private final List<String> m_changedPropertyNames;
    private final List<Object> m_changedPropertyNewValues;
    private final List<Object> m_changedPropertyOldValues;
    private final PersistentObject m_entity;
    private static final Logger s_log = Logger.get(EntityDelta.class);

    private final ForwardingInfoCollection m_serverList;
    private final boolean m_suppressLocally;

    public EntityDelta(HibernateEventWrapper event, ForwardingInfoCollection serverList, boolean suppressLocally) {
        m_serverList = serverList;
        m_suppressLocally = suppressLocally;
        //if an insert or a delete, the getOldState is NULL
        final Object[] newProperties = event.getState();
        final Object[] oldProperties = event.getOldState();
        final String[] propertyNames = event.getPropertyNames();
        m_entity = event.getEntity();
        List<String> changedPropertyNames = null;
        List<Object> changedPropertyNewValues = null;
        List<Object> changedPropertyOldValues = null;
        if (getClassPolicy(m_entity.getClass()) == HibernateChangeConfig.Policy.INCLUDE_PROPERTIES) {
            changedPropertyNames = new ArrayList<String>();
            changedPropertyNewValues = new ArrayList<Object>();
            changedPropertyOldValues = new ArrayList<Object>();
            // When both states are present, the loop stops at the shorter array, so arrays of
            // different length cannot be overrun.
            if (newProperties != null && oldProperties != null && propertyNames != null) {
                for (int index = 0; index < newProperties.length && index < oldProperties.length; index++) {
                    try {

                        // A property counts as changed when exactly one side is null, or when both
                        // are set, loaded and unequal. For names [a, b, c], new [1, null, "x"] and
                        // old [1, 2, "y"], the lists become [b, c], [null, "x"] and [2, "y"]. The
                        // initialization check runs before equals, so an unloaded lazy value is
                        // skipped rather than compared.
                        if ((newProperties[index] == null && oldProperties[index] != null) ||
                                (newProperties[index] != null && oldProperties[index] == null) ||
                                (newProperties[index] != null && oldProperties[index] != null &&
                                        propertiesInitialized(newProperties, oldProperties, index) &&
                                        !newProperties[index].equals(oldProperties[index]))) {

                            changedPropertyNames.add(propertyNames[index]);
                            changedPropertyNewValues.add(newProperties[index]);
                            changedPropertyOldValues.add(oldProperties[index]);
                        }
                    } catch (LazyInitializationException e) {
                        // A lazily loaded value that fails during the check is logged and left
                        // out, and the remaining indexes are still examined.
                        s_log.error("Property with name " + propertyNames[index] + " is a lazily loaded property. " +
                                "Discard!");
                    }
                }
            } else if (newProperties != null && propertyNames != null) {
                //configuration object created/inserted
                for (int index = 0; index < newProperties.length; index++) {
                    try {
                        // With only a new state, each loaded value is recorded. The old-value list
                        // stays empty rather than null, so it no longer lines up by index with the
                        // other two.
                        if (Hibernate.isInitialized(newProperties[index])) {
                            changedPropertyNames.add(propertyNames[index]);
                            changedPropertyNewValues.add(newProperties[index]);
                        }
                    } catch (LazyInitializationException e) {
                        s_log.error("Property with name " + propertyNames[index] + " is a lazily loaded property. " +
                                "Discard!");
                    }
                }

            }
        }

        m_changedPropertyNames = changedPropertyNames;
        m_changedPropertyNewValues = changedPropertyNewValues;
        m_changedPropertyOldValues = changedPropertyOldValues;
    }

    private static final Map<Class<? extends PersistentObject>, HibernateChangeConfig.Policy> s_classPolicy =
            new ConcurrentHashMap<Class<? extends PersistentObject>, HibernateChangeConfig.Policy>();

    /**
     * Reads the cache without locking, and only a miss goes to the synchronized loader. A null
     * class gives a null policy, which never equals INCLUDE_PROPERTIES.
     */
    private static HibernateChangeConfig.Policy getClassPolicy(Class<? extends PersistentObject> clazz) {
        if (clazz != null) {
            HibernateChangeConfig.Policy policy = s_classPolicy.get(clazz);
            if (policy == null) {
                policy = loadClassPolicy(clazz);
            }
            return policy;
        }
        return null;
    }

    private static synchronized HibernateChangeConfig.Policy
    loadClassPolicy(Class<? extends PersistentObject> clazz) {
        // Checked again under the lock, because another thread may have stored the policy between
        // the unlocked miss and entry into this method.
        HibernateChangeConfig.Policy policy = s_classPolicy.get(clazz);
        if (policy == null) {
            // HibernateChangeConfig is not @Inherited, so the class and then its superclasses are
            // checked; the nearest annotated one gives the policy.
            for (Class<?> c = clazz; c != null && policy == null; c = c.getSuperclass()) {
                if (c.isAnnotationPresent(HibernateChangeConfig.class)) {
                    HibernateChangeConfig annotation = c.getAnnotation(HibernateChangeConfig.class);
                    policy = annotation.policy();
                }
            }
            if (policy == null) {
                // A hierarchy with no annotation gets DEFAULT, and that result is cached as well,
                // so the superclass search is not repeated.
                policy = HibernateChangeConfig.Policy.DEFAULT;
            }

            s_classPolicy.put(clazz, policy);
        }
        return policy;
    }

    public boolean suppressLocally() { return m_suppressLocally; }

    private boolean propertiesInitialized(Object[] newProperties, Object[] oldProperties, int index) {
        return Hibernate.isInitialized(newProperties[index]) && Hibernate.isInitialized(oldProperties[index]);
    }

    public PersistentObject getEntity() {
        return m_entity;
    }

    /**
     * Returns null under the DEFAULT policy, so callers must check before iterating.
     */
    public List<String> getChangedPropertyNames() {
        return m_changedPropertyNames;
    }

    /**
     * Empty when the event had no old state, and null under the DEFAULT policy.
     */
    public List<Object> getOldStates() {
        return m_changedPropertyOldValues;
    }

    public List<Object> getNewStates() {
        return m_changedPropertyNewValues;
    }

    public ForwardingInfoCollection getServerList() {
        return m_serverList;
    }
}
