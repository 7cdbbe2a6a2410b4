/*
 * Records which policy, by type and name, and which condition, by id and name, matched when an
 * event was created, as a plain serializable bean.
 */
package com.hp.opr.api.ws.model.event;

import java.io.Serializable;

/**
 * The policy and condition that matched when the event was created.
 */
public class OprMatchInfo implements Serializable {

    private static final long serialVersionUID = -4418795091823345844L;

    private String m_policyType;
    private String m_policyName;
    private String m_conditionId;
    private String m_conditionName;

    /**
     * Leaves every field null until it is set.
     */
    public OprMatchInfo() {
    }

    /**
     * Fills all four fields in the order policy type, policy name, condition id, condition name.
     * Every argument is a String, so swapping two of them still compiles and stores the wrong
     * values.
     */
    public OprMatchInfo(final String policyType, final String policyName, final String conditionId,
            final String conditionName) {
        m_policyType = policyType;
        m_policyName = policyName;
        m_conditionId = conditionId;
        m_conditionName = conditionName;
    }

    public String getPolicyType() {
        return m_policyType;
    }

    public void setPolicyType(final String policyType) {
        m_policyType = policyType;
    }

    public String getPolicyName() {
        return m_policyName;
    }

    public void setPolicyName(final String policyName) {
        m_policyName = policyName;
    }

    public String getConditionId() {
        return m_conditionId;
    }

    public void setConditionId(final String conditionId) {
        m_conditionId = conditionId;
    }

    public String getConditionName() {
        return m_conditionName;
    }

    public void setConditionName(final String conditionName) {
        m_conditionName = conditionName;
    }
}
