/*
 * A symptom of a correlation rule: it links the rule, an indicator value reference, a Variable
 * held as its CI, and the cause flag that CorrelationRule.getCauses reads to pick out causes.
 */
package com.hp.opr.common.model.correlation;

import com.hp.opr.common.model.IndicatorValueRef;
import com.hp.opr.common.model.PersistentObject;

import java.util.UUID;

public class Symptom extends PersistentObject
{
    private static final long serialVersionUID = -4573870255161955012L;

    private CorrelationRule   m_rule;

    private IndicatorValueRef m_eti;

    private Variable          m_ci;
    
    private Boolean          m_isCause;

    public Symptom()
    {
    }

    public Symptom(UUID id)
    {
        super(id);
    }

    public void setRule(CorrelationRule rule)
    {
        this.m_rule = rule;
    }

    public CorrelationRule getRule()
    {
        return m_rule;
    }

    public IndicatorValueRef getEti()
    {
        return m_eti;
    }

    public void setEti(IndicatorValueRef eti)
    {
        this.m_eti = eti;
    }

    public Variable getCi()
    {
        return m_ci;
    }

    public void setCi(Variable ci)
    {
        m_ci = ci;
    }

    public Boolean getIsCause()
    {
        return m_isCause;
    }

    public void setIsCause(Boolean isCause)
    {
        this.m_isCause = isCause;
    }

    /**
     * Copies id and version and, when a rule is set, a new CorrelationRule holding only that
     * rule's id, so the copy carries none of the rule's symptoms or variables; indicator value, CI
     * variable and cause flag stay null.
     */
    @Override
    public Symptom cloneForSerialization()
    {
        Symptom copy = new Symptom(getId());
        copy.setVersion(getVersion());
        if (m_rule != null)
        {
            copy.setRule(new CorrelationRule(m_rule.getId()));
        }
        return copy;
    }

}
