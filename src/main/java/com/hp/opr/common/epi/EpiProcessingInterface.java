package com.hp.opr.common.epi;

import com.hp.opr.common.model.ExtEventEnrichmentContainer;

/**
 * Interface to the scripting engine.
 *
 */
public interface EpiProcessingInterface {

    /**
     * process event to the engine
     */
    ExtEventEnrichmentContainer process(ExtEventEnrichmentContainer event);

    /**
     * process read only event to the engine
     */
    void processReadOnly(ExtEventEnrichmentContainer event);

}
