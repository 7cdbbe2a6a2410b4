/*
 * Identifies the policy rule that matched: the policy type and name plus a condition id and name.
 * MatchInfoUtil may pack a condition id and an instruction id together into the condition id.
 * Equality and hashing are value-based over all four fields. create offers a copy that tolerates
 * null input.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyMatchInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * This class is used for identify the matched rule in Policy.
 */

public class MatchInfo implements Serializable, ReadOnlyMatchInfo {
    private static final long serialVersionUID = -125574623865589965L;

    @XStreamAlias("policyType")
    private PolicyType m_policyType;

    @XStreamAlias("policyName")
    private String m_policyName;

    @XStreamAlias("conditionId")
    private String m_conditionId;

    @XStreamAlias("conditionName")
    private String m_conditionName;

    public MatchInfo() {
    }

    /**
     * Calls methods on orig directly, so a null argument throws; create handles that case.
     */
    public MatchInfo(ReadOnlyMatchInfo orig) {
        this.m_policyType = orig.getPolicyType();
        this.m_policyName = orig.getPolicyName();
        this.m_conditionId = orig.getConditionId();
        this.m_conditionName = orig.getConditionName();
    }

    @Override
    public PolicyType getPolicyType() {
        return m_policyType;
    }

    public void setPolicyType(PolicyType policyType) {
        this.m_policyType = policyType;
    }

    @Override
    public String getPolicyName() {
        return m_policyName;
    }

    public void setPolicyName(String policyName) {
        this.m_policyName = policyName;
    }

    @Override
    public String getConditionId() {
        return m_conditionId;
    }

    public void setConditionId(String conditionId) {
        this.m_conditionId = conditionId;
    }

    @Override
    public String getConditionName() {
        return m_conditionName;
    }

    public void setConditionName(String conditionName) {
        this.m_conditionName = conditionName;
    }

    /**
     * Returns null for null input and otherwise returns an independent copy of the four fields.
     */
    public static MatchInfo create(ReadOnlyMatchInfo matchInfo) {
        if (matchInfo != null) {
            return new MatchInfo(matchInfo);
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The exact-class check means an instance of a subclass never equals a plain MatchInfo.
        if (o == null || getClass() != o.getClass())
            return false;

        MatchInfo matchInfo = (MatchInfo) o;

        // Null-safe: two null condition ids are equal, and null against non-null is not.
        if (m_conditionId != null ? !m_conditionId.equals(matchInfo.m_conditionId)
                : matchInfo.m_conditionId != null)
            return false;
        if (m_conditionName != null ? !m_conditionName.equals(matchInfo.m_conditionName)
                : matchInfo.m_conditionName != null)
            return false;
        if (m_policyName != null ? !m_policyName.equals(matchInfo.m_policyName)
                : matchInfo.m_policyName != null)
            return false;
        // Policy types are compared with != by reference.
        if (m_policyType != matchInfo.m_policyType)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects hash alike. With
        // every field null the result is 0. With only the policy name "a" set, it goes 97, then
        // 3007, then 93217.
        int result = m_policyType != null ? m_policyType.hashCode() : 0;
        result = 31 * result + (m_policyName != null ? m_policyName.hashCode() : 0);
        result = 31 * result + (m_conditionId != null ? m_conditionId.hashCode() : 0);
        result = 31 * result + (m_conditionName != null ? m_conditionName.hashCode() : 0);
        return result;
    }
}
