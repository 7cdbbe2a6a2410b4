package com.hp.opr.api.scripting;

import java.io.Serializable;

/**
 * The policy condition that matched an event, as a script sees it. A read-only instance is filled
 * in and then sealed with initFinished; after that its setters throw
 * UnsupportedOperationException. A writable instance accepts changes at any time.
 */
public class MatchInfo implements Serializable {

    private static final long serialVersionUID = 6049126983125521947L;

    private final boolean m_readOnly;
    private boolean m_isInitialized;
    private PolicyType m_policyType;
    private String m_policyName;
    private String m_conditionId;
    private String m_conditionName;

    public MatchInfo(boolean readOnly) {
        m_readOnly = readOnly;
    }

    public PolicyType getPolicyType() {
        return m_policyType;
    }

    public void setPolicyType(PolicyType policyType) {
        checkWritable();
        m_policyType = policyType;
    }

    public String getPolicyName() {
        return m_policyName;
    }

    public void setPolicyName(String policyName) {
        checkWritable();
        m_policyName = policyName;
    }

    public String getConditionId() {
        return m_conditionId;
    }

    public void setConditionId(String conditionId) {
        checkWritable();
        m_conditionId = conditionId;
    }

    public String getConditionName() {
        return m_conditionName;
    }

    public void setConditionName(String conditionName) {
        checkWritable();
        m_conditionName = conditionName;
    }

    public void initFinished() {
        m_isInitialized = true;
    }

    private void checkWritable() {
        if (m_readOnly && m_isInitialized) {
            throw new UnsupportedOperationException("Instance is read only");
        }
    }
}
