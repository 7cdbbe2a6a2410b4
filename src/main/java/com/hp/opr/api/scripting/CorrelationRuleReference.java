package com.hp.opr.api.scripting;

import java.util.UUID;

/**
 * Reference to the correlation rule that correlated an event.
 */
public interface CorrelationRuleReference {

    UUID getId();
}
