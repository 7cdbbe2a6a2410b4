/*
 * Records a change of an event's correlation rule, turning each rule UUID into a reference that
 * holds only the id as a string. Because references compare by id alone, two such changes are
 * equal when their previous and current rule ids match.
 */
package com.hp.opr.api.ws.model.event.property;

import com.hp.opr.api.ws.model.event.correlation.OprCorrelationRuleReference;

import java.util.UUID;

/**
 * A change of the correlation rule of an event. The values are references to the rules.
 */
public class OprCorrelationRulePropChange extends OprEventPropertyChange {

    private static final long serialVersionUID = 3035360287718523268L;

    protected OprCorrelationRulePropChange() {
    }

    public OprCorrelationRulePropChange(final UUID previousRuleId, final UUID currentRuleId) {
        super(OprEventPropertyNameEnum.correlation_rule.name(), toReference(previousRuleId),
                toReference(currentRuleId));
    }

    private static OprCorrelationRuleReference toReference(final UUID ruleId) {
        // A missing rule stays null instead of becoming a reference with a null id.
        if (ruleId == null) {
            return null;
        }
        final OprCorrelationRuleReference reference = new OprCorrelationRuleReference();
        reference.setTargetId(ruleId.toString());
        return reference;
    }
}
