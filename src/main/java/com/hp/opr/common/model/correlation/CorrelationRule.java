/*
 * Models a correlation rule with name, label, description, enabled flag, duration and weight,
 * together with the symptoms and variables that belong to it. Both collections are created lazily
 * and handed out live, so callers add and remove members through the getters. getCauses filters
 * the symptoms, and cloneForSerialization yields a light copy that keeps only identity and a few
 * display fields.
 */
package com.hp.opr.common.model.correlation;

import com.hp.opr.common.model.CorrelationWeight;
import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.historyline.HistoryLineComponent;
import com.hp.opr.common.store.event.HibernateChangeConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

@HibernateChangeConfig(policy = HibernateChangeConfig.Policy.INCLUDE_PROPERTIES)
public class CorrelationRule extends PersistentCustomerObject implements HistoryLineComponent
{

    private static final long serialVersionUID = 5867802083214217534L;

    private String               m_name;
    private String               m_label;
    private String               m_description;
    private Boolean              m_isEnabled;

    private Set<Symptom>         m_symptoms;
    private Set<Variable>        m_variables;
    private Integer              m_duration;
    private CorrelationWeight    m_weight;

    public CorrelationRule()
    {
    }

    public CorrelationRule(UUID id)
    {
        super(id);
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        this.m_name = name;
    }

    @Override
    public String getLabel()
    {
        return m_label;
    }

    public void setLabel(String label)
    {
        this.m_label = label;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String description)
    {
        this.m_description = description;
    }

    public Boolean getIsEnabled()
    {
        return m_isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled)
    {
        this.m_isEnabled = isEnabled;
    }

    public Integer getDuration()
    {
        return m_duration;
    }

    public void setDuration(Integer duration)
    {
        this.m_duration = duration;
    }

    public CorrelationWeight getWeight()
    {
        return m_weight;
    }

    public void setWeight(CorrelationWeight weight)
    {
        m_weight = weight;
    }

    /**
     * Never returns null: a missing set, including one cleared by setSymptoms(null), is replaced
     * by an empty HashSet on first access, and the set returned is the rule's own, not a copy.
     */
    public Set<Symptom> getSymptoms()
    {
        if (m_symptoms == null)
        {
            m_symptoms = new HashSet<Symptom>();
        }
        return m_symptoms;
    }

    public void setSymptoms(Set<Symptom> symptoms)
    {
        m_symptoms = symptoms;
    }

    /**
     * Lazy and live in the same way as getSymptoms.
     */
    public Set<Variable> getVariables()
    {
        if (m_variables == null)
        {
            m_variables = new HashSet<Variable>();
        }
        return m_variables;
    }

    public void setVariables(Set<Variable> variables)
    {
        m_variables = variables;
    }

    /**
     * Builds a fresh list on each call by walking getSymptoms and keeping those whose cause flag
     * is true; with three symptoms of which one is flagged, the list has one entry. Editing the
     * list does not touch the rule.
     */
    public Collection<Symptom> getCauses()
    {
        Collection<Symptom> causes = new ArrayList<Symptom>();
        for (Symptom cause : getSymptoms())
        {
            if(cause.getIsCause()){
                causes.add(cause);
            }
        }
        return causes;
    }

    /**
     * Copies id, version, label, enabled flag and name; description, duration, weight, symptoms
     * and variables stay unset in the copy.
     */
    @Override
    public CorrelationRule cloneForSerialization()
    {
        CorrelationRule clone = new CorrelationRule(getId());
        clone.setVersion(getVersion());
        clone.setLabel(m_label);
        clone.setIsEnabled(m_isEnabled);
        clone.setName(m_name);
        return clone;
    }

}
