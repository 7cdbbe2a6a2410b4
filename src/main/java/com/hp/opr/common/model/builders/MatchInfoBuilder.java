/*
 * Fills one MatchInfo, created along with the builder, through chained setters for policy type and
 * name and for condition id and name. build returns that same instance, so later with* calls still
 * change it.
 */
package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.MatchInfo;
import com.hp.opr.common.model.PolicyType;

public class MatchInfoBuilder implements Builder<MatchInfo> {

    private final MatchInfo m_matchInfo = new MatchInfo();

    @Override
    public MatchInfo build() {
        return m_matchInfo;
    }

    /**
     * Each call gives a fresh builder and therefore a fresh MatchInfo.
     */
    public static MatchInfoBuilder matchInfo() {
        return new MatchInfoBuilder();
    }
    
    public MatchInfoBuilder withPolicyType(PolicyType policyType) {
        m_matchInfo.setPolicyType(policyType);
        return this;
    }

    public MatchInfoBuilder withPolicyName(String policyName) {
        m_matchInfo.setPolicyName(policyName);
        return this;
    }

    public MatchInfoBuilder withConditionId(String conditionId) {
        m_matchInfo.setConditionId(conditionId);
        return this;
    }

    public MatchInfoBuilder withConditionName(String conditionName) {
        m_matchInfo.setConditionName(conditionName);
        return this;
    }

}
