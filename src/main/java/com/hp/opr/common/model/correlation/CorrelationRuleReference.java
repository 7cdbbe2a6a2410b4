/*
 * Refers to a correlation rule through PersistentReference, built from an id, a rule or another
 * reference.
 */
package com.hp.opr.common.model.correlation;

import com.hp.opr.common.model.PersistentReference;
import com.hp.opr.common.model.readonly.ReadOnlyObjectReference;

import java.util.UUID;

public class CorrelationRuleReference extends PersistentReference
{

    private static final long serialVersionUID = 4436533759952350272L;

    public CorrelationRuleReference()
    {
    }

    public CorrelationRuleReference(UUID id)
    {
        super(id);
    }

    public CorrelationRuleReference(CorrelationRule rule)
    {
        super(rule);
    }

    public CorrelationRuleReference(CorrelationRuleReference ref)
    {
        super(ref);
    }

    /**
     * Null-tolerant copy factory: returns null for a null argument, otherwise a new reference
     * built by the copy constructor.
     */
    public static CorrelationRuleReference create(CorrelationRuleReference correlationRule)
    {
        if (correlationRule != null)
        {
            return new CorrelationRuleReference(correlationRule);
        }

        return null;
    }

    /**
     * Keeps only the id of the read-only reference; a null argument gives null.
     */
    public static CorrelationRuleReference create(ReadOnlyObjectReference correlationRule)
    {
        if (correlationRule != null)
        {
            return new CorrelationRuleReference(correlationRule.getId());
        }

        return null;
    }

}
