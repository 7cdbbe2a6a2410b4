package com.hp.opr.common.model.streamcorrelation.config;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.streamcorrelation.result.RuleMatcher;
import com.hp.opr.common.streamcorrelation.result.SbecInstance;

import java.util.List;
import java.util.UUID;

/**
 * Persistent object implementation for the DB entity representing
 * a StreamCorrelation Repetition Scenario
 *
 */
public class RepetitionScenario extends SbecRule {
    private static final long serialVersionUID = 3171163912395866192L;

    private Integer m_count;

    public RepetitionScenario() {
    }

    /**
     * Construct new instance with given uuid.
     * @param uuid object uuid
     */
    public RepetitionScenario(UUID uuid) {
        super(uuid);
    }

    /**
     * Create RepetitionScenario instance from given id/version pair (RepetitionScenario instances
     * with matching id/version could be retrieved from DB/Cache).
     * @param id unique id for identity
     * @param version model version for identity
     */
    public RepetitionScenario(UUID id, Integer version) {
        this(id);
        setVersion(version);
    }
    
    /**
     * Clone constructor, used for serialization
     * Only includes members that are needed in SBeC.
     * @param repetitionScenario repetition scenario to clone
     */
    private RepetitionScenario(RepetitionScenario repetitionScenario) {
        // The SbecRule clone constructor does not copy m_count, so the serialized copy has a null
        // count.
        super(repetitionScenario);
    }
    
    @Override
    public PersistentObject cloneForSerialization(){
        return new RepetitionScenario(this);
    }

    @Override
    public boolean resultMatches(RuleMatcher ruleMatcher, SbecInstance sbecInstance) {
        // Passing this as a RepetitionScenario picks the repetition overload of the matcher.
        return ruleMatcher.resultMatches(this, sbecInstance);
    }
    
    /**
     * convenience method to set a single event set into the list of association class objects/attribute
     * @param eventSet beware, previous list of eventsets will be cleared first
     */
    public void setEventSet(EventSet eventSet) {
    	// Clearing in place also empties any list handed in through setEventSets; removed event
    	// sets keep their reference to this rule.
    	if(getEventSets() != null) {
    		getEventSets().clear();
    	}
    	addEventSet(eventSet);
    }

    /**
     * @return the single event set or null if there is no event set
     */
    public EventSet getEventSet() {
        List<EventSet> eventSets = getEventSets();
        // Only the first entry is returned, even if more were added through the base class
        // methods.
        return eventSets == null || eventSets.isEmpty() ? null : eventSets.get(0);
    }

    /**
     * how many times events need to repeat until this scenario is activated
     * @param count the count
     */
    public void setCount(Integer count) {
        // There is no range check: null, zero and negative values are stored as given.
        m_count = count;
    }

    /**
     * @return count to apply against the single set of criteria in this scenario
     */
    public Integer getCount() {
        return m_count;
    }

}
