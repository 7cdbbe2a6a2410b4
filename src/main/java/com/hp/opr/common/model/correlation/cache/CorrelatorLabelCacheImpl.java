/*
 * Keeps an in-memory map from correlator id to display label, which lookups and store change
 * callbacks share. getLabel reads the map first; on a miss it opens a store session, tries
 * correlation rules and then stream rules, and caches what it finds, storing an empty string when
 * neither rule has a label. The insert, update and delete callbacks keep the map current, then
 * notify each registered label listener once per callback with the ids that changed. init must run
 * after both setters so the cache receives store events, and destroy unregisters it and empties
 * both the map and the listener set.
 */
package com.hp.opr.common.model.correlation.cache;

import com.hp.opr.common.model.correlation.CorrelationRule;
import com.hp.opr.common.model.streamcorrelation.config.SbecRule;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.store.event.HibernateChangeListener;
import com.hp.opr.common.store.event.StoreDeleteEvent;
import com.hp.opr.common.store.event.StoreDeleteListener;
import com.hp.opr.common.store.event.StoreInsertEvent;
import com.hp.opr.common.store.event.StoreInsertListener;
import com.hp.opr.common.store.event.StoreUpdateEvent;
import com.hp.opr.common.store.event.StoreUpdateListener;
import com.hp.opr.util.api.logger.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

public class CorrelatorLabelCacheImpl implements
                                        StoreDeleteListener,
                                        StoreUpdateListener,
                                        StoreInsertListener,
                                        CorrelatorLabelCache {
    /**
     * ConcurrentHashMap rejects null keys and values, so every label is turned into "" before it
     * is put here, and a null correlatorId passed to getLabel throws NullPointerException.
     */
    private final Map<UUID, String> m_idToLabel = new ConcurrentHashMap<UUID, String>();

    /**
     * Iterating a synchronized set needs its lock, so notifications go through snapshotListeners
     * instead of iterating this set directly.
     */
    private final Set<CorrelatorLabelChangeListener> m_correlationRuleLabelChangeListener = Collections
                    .synchronizedSet(new HashSet<CorrelatorLabelChangeListener>());

    private StoreSessionBuilder m_storeSessionBuilder;

    private HibernateChangeListener m_hibernateChangeListener;

    //logger
    private static final Logger s_log = Logger.get(CorrelatorLabelCacheImpl.class);

    @Override
    public void register(CorrelatorLabelChangeListener listener) {
        m_correlationRuleLabelChangeListener.add(listener);

    }

    @Override
    public void deregister(CorrelatorLabelChangeListener listener) {
        m_correlationRuleLabelChangeListener.remove(listener);

    }

    /**
     * Copies the set while holding its lock, so listeners are then called on the copy without the
     * lock. A listener can then register or deregister during a notification without a
     * ConcurrentModificationException.
     */
    private Set<CorrelatorLabelChangeListener> snapshotListeners() {
        synchronized (m_correlationRuleLabelChangeListener) {
            return new HashSet<CorrelatorLabelChangeListener>(m_correlationRuleLabelChangeListener);
        }
    }

    /**
     * Falls back to the rule name when the label is null or empty. For example, label "" and name
     * "R1" give "R1".
     */
    private String getLabel(CorrelationRule rule) {
        String label = rule.getLabel();
        if (StringUtils.isEmpty(label)) {
            label = rule.getName();
        }
        return label;
    }

    /**
     * May return null; each caller replaces null with "".
     */
    private String getLabel(SbecRule rule) {
        String label = rule.getLabel();
        //do not use name if there is no label
        return label;
    }

    /**
     * get label for correlation rule id.
     * @param correlatorId correlator id
     * @return label (or "" if no label was found)
     */
    @Override
    public String getLabel(UUID correlatorId) {
        // A cached "" also counts as a hit, so ids known to have no label are not looked up again.
        String label = m_idToLabel.get(correlatorId);
        if (label == null) {
            StoreSession storeSession = null;
            try {
                storeSession = m_storeSessionBuilder.createSession();
                // Correlation rules take precedence; the stream rule store is queried only when no
                // correlation rule has this id.
                CorrelationRule coRule = storeSession.getCorrelationRuleAccess().getCorrelationRule(correlatorId);
                if (coRule != null) {
                    label = getLabel(coRule);
                } else {
                    SbecRule sbecRule = storeSession.getEventStreamCorrelationRuleAccess().getRule(correlatorId);
                    if (sbecRule != null) {
                        label = getLabel(sbecRule);
                    }
                }

                // Caching "" for an unknown id means later calls for it skip the store.
                if (label == null) {
                    label = "";
                }
                m_idToLabel.put(correlatorId, label);
            } catch (StoreAccessException e) {
                s_log.error(e, "Cannot get label for correlator ", correlatorId);
            } finally {
                // The session is closed only if it was created and is still open.
                if (storeSession != null && storeSession.isOpen()) {
                    storeSession.close();
                }
            }
        }

        return label;
    }

    @Override
    public void entitiesDeleted(List<StoreDeleteEvent> storeDeleteEvents) {
        // A set, so an id seen in several events is reported once.
        Set<UUID> deletedRules = new HashSet<UUID>();
        for (StoreDeleteEvent event : storeDeleteEvents) {
            // Null events and entities of other types are skipped.
            if(event != null && (event.getEntity() instanceof CorrelationRule
                            || event.getEntity() instanceof SbecRule)){
                UUID id = event.getEntity().getId();
                // Removing the entry means a later getLabel for this id goes back to the store.
                m_idToLabel.remove(id);
                deletedRules.add(id);
            }
        }
        if(!deletedRules.isEmpty()){
            for (CorrelatorLabelChangeListener listener : snapshotListeners()) {
                listener.correlatorsDeleted(deletedRules);
            }
        }
    }

    @Override
    public void entitiesUpdated(List<StoreUpdateEvent> storeUpdateEvents) {
        Set<UUID> updatedRules = new HashSet<UUID>();
        for (StoreUpdateEvent storeUpdateEvent : storeUpdateEvents) {
            // Only updates that list "label" (or "name" for correlation rules) among their changed
            // properties refresh the cache. Any other change leaves the cached value as it is.
            if(storeUpdateEvent != null && (storeUpdateEvent.getEntity() instanceof CorrelationRule
                            || storeUpdateEvent.getEntity() instanceof SbecRule) && storeUpdateEvent.getChangedProperties() != null &&
                            (storeUpdateEvent.getChangedProperties().contains("label")
                            || (storeUpdateEvent.getEntity() instanceof CorrelationRule
                            && storeUpdateEvent.getChangedProperties().contains("name")))){
                // The new label comes from the entity carried by the event, not from the store.
                // For example, a correlation rule with an empty label whose name changes from "A"
                // to "B" is cached as "B".
                UUID id = storeUpdateEvent.getEntity().getId();
                String label;
                if (storeUpdateEvent.getEntity() instanceof CorrelationRule) {
                    label = getLabel((CorrelationRule) storeUpdateEvent.getEntity());
                } else {
                    label = getLabel((SbecRule)storeUpdateEvent.getEntity());
                }
                if(label == null){
                    label = "";
                }
                m_idToLabel.put(id, label);
                updatedRules.add(id);
            }
        }
        // Listeners are not called when no event in the batch qualified.
        if(!updatedRules.isEmpty()){
            for (CorrelatorLabelChangeListener listener : snapshotListeners()) {
                listener.correlatorsLabelChanged(updatedRules);
            }
        }
    }

    @Override
    public void entitiesInserted(List<StoreInsertEvent> storeInsertEvents) {
        Set<UUID> insertedRules = new HashSet<UUID>();
        for (StoreInsertEvent storeInsertEvent : storeInsertEvents) {
            if(storeInsertEvent != null && (storeInsertEvent.getEntity() instanceof CorrelationRule ||
                            storeInsertEvent.getEntity() instanceof SbecRule)){
                // Inserted rules are cached at once, so the first getLabel for them needs no store
                // session.
                UUID id = storeInsertEvent.getEntity().getId();
                String label;
                if (storeInsertEvent.getEntity() instanceof CorrelationRule) {
                    label = getLabel((CorrelationRule) storeInsertEvent.getEntity());
                } else {
                    label = getLabel((SbecRule)storeInsertEvent.getEntity());
                }
                if(label == null){
                    label = "";
                }
                m_idToLabel.put(id, label);
                insertedRules.add(id);
            }
        }
        if(!insertedRules.isEmpty()){
            for (CorrelatorLabelChangeListener listener : snapshotListeners()) {
                listener.correlatorsInserted(insertedRules);
            }
        }
    }

    /**
     * Checks the change listener first and then the session builder, throwing
     * IllegalStateException for the first one that is missing. The cache registers for all three
     * event kinds only when both are set.
     */
    public void init() {
        if (m_hibernateChangeListener != null) {
            if (m_storeSessionBuilder != null) {
                m_hibernateChangeListener.addDeleteListener(this);
                m_hibernateChangeListener.addUpdateListener(this);
                m_hibernateChangeListener.addInsertListener(this);
            } else {
                throw new IllegalStateException("StoreSessionBuilder is null");
            }
        } else {
            throw new IllegalStateException("HibernateChangeListener is null");
        }
    }

    /**
     * Clearing the listeners stops further notifications, and clearing the map forces any later
     * lookup back to the store.
     */
    public void destroy(){
        m_hibernateChangeListener.removeDeleteListener(this);
        m_hibernateChangeListener.removeInsertListener(this);
        m_hibernateChangeListener.removeUpdateListener(this);
        m_correlationRuleLabelChangeListener.clear();
        m_idToLabel.clear();
    }

    /**
     * @param hibernateChangeListener the hibernateChangeListener to set
     */
    public void setHibernateChangeListener(HibernateChangeListener hibernateChangeListener) {
        m_hibernateChangeListener = hibernateChangeListener;
    }

    /**
     * @param storeSessionBuilder the storeSessionBuilder to set
     */
    public void setStoreSessionBuilder(StoreSessionBuilder storeSessionBuilder) {
        m_storeSessionBuilder = storeSessionBuilder;
    }

}
