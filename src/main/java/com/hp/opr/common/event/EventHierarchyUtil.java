package com.hp.opr.common.event;

import com.hp.opr.common.model.CorrelationType;
import com.hp.opr.common.model.CorrelationWeight;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.EventWithCause;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.PotentialCorrelation;
import com.hp.opr.common.model.readonly.ReadOnlyObjectReference;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.ConfigurationListener;
import com.hp.opr.util.api.logger.Logger;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

/**
 * Contains utility methods for handling the cause and symptom relationships of events.
 *
 */
public class EventHierarchyUtil {

    /**
     * This is the settings key for the assignment propagation configuration of symptom events.
     */
    public static final String ASSIGNMENT_PROP_SETTINGS_KEY = "event.propagation.assignment";
    /**
     * Must hold one of the three values below. Any other value is logged and the previous mode is
     * kept.
     */
    public static final String LIFECYCLESTATE_PROP_SETTINGS_KEY = "event.propagation.lifecylestate";

    public static final String CLOSE_UNRELATES_SYMPTOMS = "closeUnrelates";
    public static final String CLOSE_PROPAGATES_TO_SYMPTOMS = "closePropagates";
    public static final String LIFECYCLESTATE_PROP_ENABLED = "enabled";

    private final ConfigChangeListener m_configChangeListener = new ConfigChangeListener();

    /**
     * Volatile so that updates made by the configuration listener are seen by reading threads
     * without locking.
     */
    private volatile boolean m_assignmentPropagationEnabled = true;
    
    
    /**
     * ENABLED propagates every state to symptoms, and PROPAGATE_CLOSE propagates only CLOSED. With
     * CLOSE_UNRELATES_SYMTPOMS, closing a cause unrelates its symptoms instead of closing them.
     */
    private enum LifecyclePropagation {
    	ENABLED,
    	PROPAGATE_CLOSE,
    	CLOSE_UNRELATES_SYMTPOMS
    }
    
    private volatile LifecyclePropagation m_lifecycleStatePropagation = LifecyclePropagation.ENABLED;
    
    private static Logger s_log = Logger.get(EventHierarchyUtil.class); 
    
    private final Configuration m_config;

    /**
     * Creates an instance without configuration.
     */
    public EventHierarchyUtil() {
        this(null);
    }

    public EventHierarchyUtil(Configuration config) {
        m_config = config;
    }

    /**
     * Reads both settings before registering for changes. Without a configuration the defaults
     * stay: assignment propagation on and lifecycle ENABLED.
     */
    public void init() {
        updateAssignmentPropagationSetting();
        updateLifecycleStatePropagationSetting();
        if (m_config != null) {
            m_config.addConfigurationListener(m_configChangeListener);
        }
    }
    
    /**
     * Unregisters the listener. Without this the configuration keeps a reference to this instance.
     */
    public void destroy() {
        if (m_config != null) {
            m_config.removeConfigurationListener(m_configChangeListener);
        }
    }
    
    /**
     * Sets a cause event for a certain event (i.e. the symptom event).
     * <p/>
     * This method will calculate and set the root cause of all the symptoms that are affected by the new cause.
     * For example, if event A is related as cause of B, and B as cause of C, then:
     * <ul>
     * <li>A is a cause to B and C</li>
     * <li>B is a symptom to A, and cause to C</li>
     * <li>C is a symptom to A and B</li>
     * </ul>
     *
     * If either event A or B is null, then the operation will fail and this method will throw an exception.
     *
     * @param causeId the cause event
     * @param symptomId the symptom event
     * @param type the type of correlation
     * @param correlatorId the rule that caused a relation to be established
     * @param access event access object
     * @return 0 if no new symptoms were registered
     * @throws CorrelationFailedException if relating events failed
     */
    public int addSymptom(UUID causeId, UUID symptomId, CorrelationType type, UUID correlatorId, CorrelationWeight weight, EventAccess access) throws CorrelationFailedException {
        return addSymptom(causeId, symptomId, type, correlatorId, weight, access, null, false);
    }

    /**
     * Sets a symptom event for a certain cause event.
     * <p/>
     * This method will calculate and set the root cause of all the symptoms that are affected by the new cause.
     * For example, if event A is related as cause of B, and B as cause of C, then:
     * <ul>
     * <li>A is a cause to B and C</li>
     * <li>B is a symptom to A, and cause to C</li>
     * <li>C is a symptom to A and B</li>
     * </ul>
     *
     * If either event A or B is null, then the operation will fail and this method will throw an exception.
     *
     * @param causeId the cause event
     * @param symptomId the symptom event
     * @param type the type of correlation
     * @param correlatorId the rule that caused a relation to be established
     * @param access event access object
     * @param changes collection for events whose attributes have changed. May be null.
     * @return 0 if no new symptoms were registered
     * @throws CorrelationFailedException if relating events failed
     */
    public int addSymptom(UUID causeId, UUID symptomId, CorrelationType type, UUID correlatorId, CorrelationWeight weight, EventAccess access, Collection<Event> changes) throws CorrelationFailedException {
        return addSymptom(causeId, symptomId, type, correlatorId, weight, access, changes, false);
    }
    
    /**
     * Creates a potential correlation object based on correlation type, cause event and symptom event and saves it to database.
     * 
     * @param causeId
     * @param symptomId
     * @param correlatorId
     * @param type
     */
    private void addPotentialCorrelation(UUID causeId, UUID symptomId, UUID correlatorId, CorrelationType type, CorrelationWeight weight, Date timeCreated, EventAccess access) {
    	// avoid storing correlation candidates for events that are related by manual correlation
    	if (CorrelationType.MANUAL == type) {
    		return;
    	}
    	// do not save correlation candidates from event to itself
    	if(null == causeId || null == symptomId || causeId.equals(symptomId)) {
    		return;
    	}
		// Each call gets a fresh random id, so every relate attempt stores its own candidate.
		PotentialCorrelation potentialCorrelation = new PotentialCorrelation(UUID.randomUUID(), causeId, symptomId, correlatorId, type, weight, timeCreated);
		access.addPotentialCorrelation(potentialCorrelation);
    }
    
    /**
     * Removes the cause relationship from the symptom event and removes the symptom event from its cause event symptoms list.
     * 
     * @param causeEvent
     * @param symptomEvent
     * @param access
     *
     */
    private void unrelateSymptom(Event causeEvent, Event symptomEvent, EventAccess access) {
    	
    	// take a fresh copy of the symptom event
    	EventWithCause symptom = access.getEventWithCause(symptomEvent.getId());

    	// Clears the cause on the fresh copy as well as on the passed event, so both agree that
    	// the symptom has no cause.
    	symptom.setCause(null);
    	symptomEvent.setCause(null);
    	symptomEvent.setCorrelationType(null);
    	symptomEvent.setCorrelatorId(null);
    	causeEvent.getSymptoms().remove(new EventReference(symptomEvent));    	
    }

    /**
     * Sets a symptom event for a certain cause event.
     * <p/>
     * This method will calculate and set the root cause of all the symptoms that are affected by the new cause.
     * For example, if event A is related as cause of B, and B as cause of C, then:
     * <ul>
     * <li>A is a cause to B and C</li>
     * <li>B is a symptom to A, and cause to C</li>
     * <li>C is a symptom to A and B</li>
     * </ul>
     *
     * If either event A or B is null, then the operation will fail and this method will throw an exception.
     *
     * @param causeId the cause event
     * @param symptomId the symptom event
     * @param type the type of correlation
     * @param correlatorId the rule that caused a relation to be established
     * @param access event access object
     * @param changes If the cause and/or symptom changed, then they will be added to this collection
     * @param mustUpdateSymptomEvent set to true if the symptom must be updated even if it is already related to this cause
     * @return 0 if no new symptoms were registered
     * @throws CorrelationFailedException if relating events failed
     */
    public int addSymptom(UUID causeId, UUID symptomId, CorrelationType type, UUID correlatorId, CorrelationWeight weight, EventAccess access, Collection<Event> changes, boolean mustUpdateSymptomEvent) throws CorrelationFailedException {
        int newSymptoms = 0;
        
        // If no weight is given, the type's default weight is used, or NORMAL when the type is
        // also null.
        CorrelationWeight correlationWeight = weight;
        if (correlationWeight == null) {
            if (type != null) {
                correlationWeight = type.getDefaultWeight();
            } else {
                correlationWeight = CorrelationWeight.NORMAL;
            }
        }
        
        // The candidate is stored before the hierarchy is checked, so it is kept even when
        // relating then fails with an exception.
        addPotentialCorrelation(causeId, symptomId, correlatorId, type, correlationWeight, new Date(), access);
        
        EventWithCause symptomWithCause = checkCauseHierarchy(causeId, symptomId, type, correlationWeight, access);

        // Null means the symptom is already related to this cause. In that case nothing changes,
        // unless mustUpdateSymptomEvent forces the relation to be applied again.
        if (!mustUpdateSymptomEvent && symptomWithCause == null) {        
            return 0;
        }

        Event cause = access.getEvent(causeId);
        Event symptom = access.getEvent(symptomId);
        // Counted only when the symptom had no cause before. Replacing an existing cause returns
        // 0.
        if (null == symptom.getCause()) {
            newSymptoms++;
        }
        
        symptom.setCause(new EventReference(causeId));
        cause.getSymptoms().add(new EventReference(symptomId));

        symptom.setCorrelationType(type);
        symptom.setCorrelatorId(correlatorId);
        symptom.setCorrelationWeight(correlationWeight);

        // isRelateOp is true, so relating never unrelates symptoms. The call returns false for a
        // closed symptom, which is then still reported as changed.
        if (!propagateRecursively(new Date(), cause, symptom, access, changes, true, false)) {
            if (changes != null) {
                changes.add(symptom);
            }
        }
        return newSymptoms;
    }
    
    /**
     * Propagates the lifecycle state and assignment information of a cause event down the 
     * whole symptom hierarchy of the cause event to all symptom events, their symptom events, their symptoms' symptom
     * events and so on.
     * 
     * @param cause
     * @param access
     */
    public void propagateStateAndAssignment(Event cause, EventAccess access) {
    	propagateStateAndAssignment(cause, access, null);
    }

    public void propagateStateAndAssignment(Event cause, EventAccess access, Collection<Event> changes) {
    	Set<EventReference> symptomListCopy = null;
    	Iterator<? extends ReadOnlyObjectReference> it = null;
		if (cause.getSymptoms() != null) {
			// Iterates over a copy because propagation can unrelate symptoms and remove them from
			// the cause's list during the loop.
			symptomListCopy = new HashSet<EventReference>(cause.getSymptoms());
			it = symptomListCopy.iterator();
        }

        // One timestamp for every state change made in this pass.
        Date date = new Date();
 
        if (it != null) {
	        while (it.hasNext()) {
	            ReadOnlyObjectReference symptomRef = it.next();
	            Event symptom = access.getEvent(symptomRef.getId());
	            // isRelateOp is false, so closing the cause can unrelate its symptoms in
	            // CLOSE_UNRELATES_SYMTPOMS mode.
	            propagateRecursively(date, cause, symptom, access, changes, false, false);
	        }
        }
    }

    private EventWithCause checkCauseHierarchy(UUID causeId, UUID symptomId, CorrelationType type, CorrelationWeight weight, EventAccess access) throws CorrelationFailedException {
        EventWithCause cause = access.getEventWithCause(causeId);
        EventWithCause symptom = access.getEventWithCause(symptomId);

        if (cause == null || symptom == null) {
            String msg = "Setting cause event failed, because the cause or the symptom was not found from DB.";
            throw new CorrelationFailedException(msg);
        }
 
        if (symptom.getCause() != null) {
            // if already correlated to the same cause, then return immediately;
            // if the existing correlation is at least as strong as the new one, do not replace it
            if (symptom.getCause().getId().equals(causeId)) {
                return null;
            } else if (type != CorrelationType.MANUAL && CorrelationWeight.getValue(symptom.getCorrelationWeight()) >= CorrelationWeight.getValue(weight)) {        
                throw new CorrelationFailedDueToCauseException("Relating events failed because of an existing cause event", symptom.getCause().getId());
            }
        }

        // Walks up the cause chain of the new cause. Reaching the symptom means relating would
        // create a cycle. Example: A is the cause of B; relating B as the cause of A walks B, then
        // A, and throws. Relating an event to itself also throws.
        EventWithCause intermediateCause = cause;
        while (intermediateCause != null) {
            if (intermediateCause.equals(symptom)) {
                throw new CorrelationFailedDueToCycleException("Relating events failed because of a cyclic relationship.");
            }
            intermediateCause = intermediateCause.getCause();
        }
        // Sets the cause only on the loaded copy. The caller updates the events returned by
        // getEvent.
        symptom.setCause(cause);

        return symptom;
    }


    /**
     * Returns false only when the event is null or closed. Closed events and everything below them
     * are skipped.
     */
    private boolean propagateRecursively(Date date, Event rootEvent, Event event, EventAccess access, Collection<Event> changes, boolean isRelateOp, boolean hasBeenUnrelated) {
        if (event != null && !event.isClosed()) {
        	
        	boolean doNotPropagateEventState = hasBeenUnrelated;
            LifecycleState state = rootEvent.getState();
            boolean statePropagationRequired = statePropagationRequired(rootEvent, hasBeenUnrelated);
            
            // Applies only when unrelating mode is on, this is not a relate operation, and the
            // parent has just been CLOSED.
            if (statePropagationRequired &&
            		LifecyclePropagation.CLOSE_UNRELATES_SYMTPOMS == m_lifecycleStatePropagation &&
            		!isRelateOp && LifecycleState.CLOSED == state) {
                // If the user closes cause event => unrelate symptom and do not propagate the closed state to anything(!!!) below this symptom
                if(!hasBeenUnrelated) {
                	unrelateSymptom(rootEvent, event, access);
                	// The unrelated symptom and its subtree still receive the assignment, but not
                	// the state.
                	doNotPropagateEventState = true;
                	statePropagationRequired = false;
                }
            }

            // The state is set only when it differs, so the date of an unchanged state stays as it
            // was.
            if (event.getState() != state && statePropagationRequired) {
				event.setState(state, date);
            }
        
            if (m_assignmentPropagationEnabled) {
                event.setOmUser(rootEvent.getOmUser());
                event.setAssignedUserId(rootEvent.getAssignedUserId());
                event.setAssignedGroupId(rootEvent.getAssignedGroupId());
            }
            if (changes != null) {
                changes.add(event);
            }

            // If neither assignment nor state propagation is required then stop propagating down the hierarchy tree
            // at this event.
            if (!m_assignmentPropagationEnabled && !statePropagationRequired) {
                return true;
            }

            Iterator<? extends ReadOnlyObjectReference> it = event.iterateSymptoms();
            if (it != null) {
                while (it.hasNext()) {
                    ReadOnlyObjectReference symptomRef = it.next();
                    Event symptom = access.getEvent(symptomRef.getId());
                    // This event becomes the parent for its children, so state and assignment are
                    // copied one level at a time down the tree.
                    propagateRecursively(date, event, symptom, access, changes, isRelateOp, doNotPropagateEventState);
                }
            }
            
            return true;
        }
        return false;
    }


	/**
	 * In ENABLED mode any state propagates; in the other modes only CLOSED does. Nothing
	 * propagates below an unrelated symptom.
	 */
	private boolean statePropagationRequired(Event rootEvent, boolean hasBeenUnrelated) {
    	
		if(hasBeenUnrelated) {
			return false;
		}
    	
    	LifecycleState state = rootEvent.getState();
    	boolean propagationIsRequired = false;
    	propagationIsRequired = (LifecyclePropagation.ENABLED == m_lifecycleStatePropagation) || (LifecycleState.CLOSED == state);
    	return propagationIsRequired;
	}
    
	private void updateLifecycleStatePropagationSetting() {
		if (m_config == null) 
			return;
			
		String lsPropSettingValue = m_config.getConfigValue(LIFECYCLESTATE_PROP_SETTINGS_KEY);
		
		if (CLOSE_UNRELATES_SYMPTOMS.equals(lsPropSettingValue)) {
			m_lifecycleStatePropagation = LifecyclePropagation.CLOSE_UNRELATES_SYMTPOMS;
		}
		else if (CLOSE_PROPAGATES_TO_SYMPTOMS.equals(lsPropSettingValue)) {
			m_lifecycleStatePropagation = LifecyclePropagation.PROPAGATE_CLOSE;
		}
		else if(LIFECYCLESTATE_PROP_ENABLED.equals(lsPropSettingValue)) {
				m_lifecycleStatePropagation = LifecyclePropagation.ENABLED;
		} else {
			s_log.error("The value " + lsPropSettingValue + " is not allowed for the settings key " + LIFECYCLESTATE_PROP_SETTINGS_KEY);
		}
	}

    private void updateAssignmentPropagationSetting() {
        if (m_config != null) {
            m_assignmentPropagationEnabled = m_config.getBooleanConfigValue(ASSIGNMENT_PROP_SETTINGS_KEY);
        }
    }

    private final class ConfigChangeListener implements ConfigurationListener {

        @Override
        public void configurationUpdated(String key) {
            // Changes to any other key are ignored.
            if (key.equals(ASSIGNMENT_PROP_SETTINGS_KEY)) {
                updateAssignmentPropagationSetting();
            } else if (key.equals(LIFECYCLESTATE_PROP_SETTINGS_KEY)) {
            	updateLifecycleStatePropagationSetting();
            }
        }
    }

    public boolean isAssignmentPropagationEnabled() {
        return m_assignmentPropagationEnabled;
    }

    public boolean isLifecycleStatePropagationEnabled() {
        // True only in ENABLED mode. PROPAGATE_CLOSE still propagates CLOSED, but this method
        // reports false for it.
        return (m_lifecycleStatePropagation == LifecyclePropagation.ENABLED);
    }
}
