package com.hp.opr.common.model.streamcorrelation.config;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.streamcorrelation.result.RuleMatcher;
import com.hp.opr.common.streamcorrelation.result.SbecInstance;

import java.util.UUID;

/**
 * Persistent object implementation for the DB entity representing
 * a StreamCorrelation Combination Scenario
 * 
 */
public class CombinationScenario extends SbecRule {
    private static final long serialVersionUID = 6209032458521337090L;

    public CombinationScenario() {
    }

    /**
     * Create instance with given uuid.
     * 
     * @param uuid of object
     */
    public CombinationScenario(UUID uuid) {
        super(uuid);
    }
    
    /**
     * Clone constructor, used for serialization. Copies the members cloned by
     * {@link SbecRule}, including {@link #getId()} and {@link #getVersion()}.
     * @param existing object to clone
     */
    private CombinationScenario(CombinationScenario existing) {
        super(existing);
    }
    
    @Override
    public PersistentObject cloneForSerialization(){
        // The copy holds only what the SbecRule clone constructor copies, so event sets, setters
        // and weight are left null.
        return new CombinationScenario(this);
    }

    @Override
    public boolean resultMatches(RuleMatcher ruleMatcher, SbecInstance sbecInstance) {
        // Double dispatch: passing this as a CombinationScenario selects the matcher's overload
        // for this scenario type. Without this override, SbecRule.resultMatches would apply and
        // always return false.
        return ruleMatcher.resultMatches(this, sbecInstance);
    }
}
