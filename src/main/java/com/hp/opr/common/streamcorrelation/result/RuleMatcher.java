package com.hp.opr.common.streamcorrelation.result;

import com.hp.opr.common.model.streamcorrelation.config.CombinationScenario;
import com.hp.opr.common.model.streamcorrelation.config.MissingRecurrenceScenario;
import com.hp.opr.common.model.streamcorrelation.config.RepetitionScenario;

/**
 * Overloads are chosen by the compile-time type of the scenario argument. A caller holding a
 * supertype reference must cast to reach the right check.
 */
public interface RuleMatcher {

    /**
     * Check whether the EventSet of the passed rule matched its repetition criteria.
     * If it didn't, we wait until more events arrive.
     * @return true if the given rule's EventSet contains the correct number of
     * events to match the rule repetition criteria.
     */
    boolean resultMatches(RepetitionScenario eventSet, SbecInstance sbec);

    /**
     * Checks whether the given rule has all its event sets in state matched.
     * @return true if all event sets of the rule are in state matched.
     *         false otherwise.
     */
    boolean resultMatches(CombinationScenario eventSet, SbecInstance sbec);

    /**
     * Checks whether the rule is matched.
     * @return true if the rule has at least one recurrence which matches
     */
    boolean resultMatches(MissingRecurrenceScenario eventSet, SbecInstance sbec);
    
}
