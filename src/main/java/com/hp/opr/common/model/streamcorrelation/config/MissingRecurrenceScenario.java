package com.hp.opr.common.model.streamcorrelation.config;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.streamcorrelation.result.RuleMatcher;
import com.hp.opr.common.streamcorrelation.result.SbecInstance;

import java.util.List;
import java.util.UUID;

/**
 * Persistent object implementation for the DB entity representing
 * a Missing Recurrence Scenario
 *
 */
public class MissingRecurrenceScenario extends SbecRule {
    private static final long serialVersionUID = -4552875150338595978L;

    public MissingRecurrenceScenario() {
    }

    /**
     * Create instance with given uuid.
     * @param uuid
     */
    public MissingRecurrenceScenario(UUID uuid) {
        super(uuid);
    }
    
    /**
     * Create MissingRecurrenceScenario instance from given id/version pair (MissingRecurrenceScenario instances
     * with matching id/version could be retrieved from DB/Cache).
     * @param id unique id for identity
     * @param version model version for identity
     */
    public MissingRecurrenceScenario(UUID id, Integer version) {
        this(id);
        setVersion(version);
    }
    
    /**
     * Clone constructor, used for serialization
     * Only includes members that are needed in SBeC.
     * @param missingRecurrenceScenario missing recurrence scenario to clone
     */
    private MissingRecurrenceScenario(MissingRecurrenceScenario missingRecurrenceScenario) {
        super(missingRecurrenceScenario);
    }
    
    @Override
    public PersistentObject cloneForSerialization(){
        return new MissingRecurrenceScenario(this);
    }

    @Override
    public boolean resultMatches(RuleMatcher ruleMatcher, SbecInstance sbecInstance) {
        // Passing this as a MissingRecurrenceScenario selects the matching overload; the base rule
        // would always return false.
        return ruleMatcher.resultMatches(this, sbecInstance);
    }

    /**
     * convenience method to set a single event set into the list of association class objects/attribute
     * @param eventSet beware, previous list of eventsets will be cleared first
     */
    public void setEventSet(EventSet eventSet) {
    	// clear() empties the list in place, so a list passed earlier to setEventSets is emptied
    	// as well. Removed event sets still reference this rule.
    	if(getEventSets() != null) {
    		getEventSets().clear();
    	}
    	// addEventSet creates the list if it is null and sets the event set's rule to this
    	// scenario.
    	addEventSet(eventSet);
    }

    /**
     * @return the single event set or null if there is no event set
     */
    public EventSet getEventSet() {
        List<EventSet> eventSets = getEventSets();
        // Only the first entry is returned, even if setEventSets or addEventSet put more than one
        // into the list.
        return eventSets == null || eventSets.isEmpty() ? null : eventSets.get(0);
    }
}
