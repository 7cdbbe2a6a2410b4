package com.hp.opr.common.streamcorrelation;

import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.model.streamcorrelation.config.EventSet;
import com.hp.opr.common.streamcorrelation.result.SbecInstance;

import java.util.Map;
import java.util.UUID;

/**
 * RuleExecutor is responsible for the execution of the rules and for the handling 
 * of match results.  
 */
public interface RuleExecutor {
    
    /**
     * Checks whether the rule is expired and filters the stored events through the rule's
     * filter expression. Executes the rule if all global event sets match.
     * @param sbec SbecInstance to be executed
     */
    void execute(SbecInstance sbec);

    /**
     * Processes a single event set: filters the filter events by the event set expression and stores the
     * remaining events in sbec.eventIds(). For timeslice event sets, checks for timed out limit event sets and marks 
     * them 'timed out'.
     *
     * @param sbec SbecInstance the event set belongs to
     * @param eventSet The event set to process
     * @param events The unmodifiable event map containing all filter events
     */
    void processEventSet(SbecInstance sbec, EventSet eventSet, 
            Map<UUID, ReadOnlyEvent> events);
}
