/*
 * Pairs one rule with the list of event sets matched for it. Both are fixed at construction, and
 * the list is the caller's object, returned directly.
 */
package com.hp.opr.common.streamcorrelation.result;

import com.hp.opr.common.model.streamcorrelation.config.SbecRule;

import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class SbecInstance {

    private final SbecRule m_rule;
    private final List<MatchedEventSet> m_matchedEventSets;
    
    
    public SbecInstance(SbecRule rule, List<MatchedEventSet> matchedEventSets) {
        m_rule = rule;
        m_matchedEventSets = matchedEventSets;
    }

    
    
    public SbecRule getRule() {
        return m_rule;
    }


    public List<MatchedEventSet> getMatchedEventSets() {
        return m_matchedEventSets;
    }
    
    
    /**
     * Linear scan that returns the first entry whose id equals eventSetId, skipping null entries.
     * It returns null when the list is null or nothing matches.
     */
    public MatchedEventSet getMatchedEventSetById(UUID eventSetId) {
        MatchedEventSet matchedEventSet = null;
        if (m_matchedEventSets != null) {
            for (MatchedEventSet mes : m_matchedEventSets) {
                if (mes != null && mes.getEventSetId().equals(eventSetId)) {
                    matchedEventSet = mes;
                    break;
                }
            }
        }
        return matchedEventSet;
    }
    

    @Override
    public String toString() {
        // Reads the rule's id, so this needs a non-null rule.
        return new ToStringBuilder(this)
                .append("RuleId", m_rule.getId())
                .append("MatchedEvtSets", m_matchedEventSets)
                .toString();
    }

}
