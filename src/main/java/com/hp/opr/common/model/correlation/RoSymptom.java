/*
 * Unlike Symptom, which holds a CorrelationRule object, it stores just the rule's UUID next to an
 * indicator value reference.
 */
package com.hp.opr.common.model.correlation;

import com.hp.opr.common.model.IndicatorValueRef;
import com.hp.opr.common.model.PersistentObject;

import java.util.UUID;

/**
 * A read-only symptom that refers to its correlation rule only by id.
 * Provides a bare minimum of fields.
 */
public class RoSymptom extends PersistentObject
{
    private static final long serialVersionUID = -4573870255161955012L;

    private UUID              m_ruleId;

    private IndicatorValueRef m_eti;

    public RoSymptom()
    {
    }

    public RoSymptom(UUID id)
    {
        super(id);
    }

    public void setRuleId(UUID ruleId)
    {
        this.m_ruleId = ruleId;
    }

    public UUID getRuleId()
    {
        return m_ruleId;
    }

    public IndicatorValueRef getEti()
    {
        return m_eti;
    }

    public void setEti(IndicatorValueRef eti)
    {
        this.m_eti = eti;
    }

    /**
     * The copy carries id, version and rule id; the indicator value reference is not copied, so
     * getEti on the copy returns null.
     */
    @Override
    public RoSymptom cloneForSerialization()
    {
        RoSymptom copy = new RoSymptom(getId());
        copy.setVersion(getVersion());
        copy.setRuleId(getRuleId());
        return copy;
    }

}
