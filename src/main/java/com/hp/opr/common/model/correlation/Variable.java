/*
 * A variable of a correlation rule with a CI type, a reference back to its rule and two sets of
 * path constraints named start and end, while PathConstraint points at variables through its own
 * start and end fields.
 */
package com.hp.opr.common.model.correlation;

import com.hp.opr.common.model.PersistentObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Variable extends PersistentObject
{
    private static final long    serialVersionUID = -5512324248592460095L;

    private CorrelationRule      m_rule;

    private Set<PathConstraint>  m_start;

    private Set<PathConstraint>  m_end;

    private String               m_ciType;

    public Variable()
    {
    }

    public Variable(UUID id)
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

    /**
     * Both constraint getters create an empty HashSet when the field is null and return the stored
     * set itself, so additions go straight into the variable.
     */
    public Set<PathConstraint> getStart()
    {
        if (m_start == null)
        {
            m_start = new HashSet<PathConstraint>();
        }
        return m_start;
    }

    public void setStart(Set<PathConstraint> start)
    {
        m_start = start;
    }

    public Set<PathConstraint> getEnd()
    {
        if (m_end == null)
        {
            m_end = new HashSet<PathConstraint>();
        }
        return m_end;
    }

    public void setEnd(Set<PathConstraint> end)
    {
        m_end = end;
    }

    public String getCiType()
    {
        return m_ciType;
    }

    public void setCiType(String ciType)
    {
        m_ciType = ciType;
    }

    /**
     * Keeps id, version and a rule holding only the rule's id; the constraint sets and CI type are
     * left out of the copy.
     */
    @Override
    public Variable cloneForSerialization()
    {
        Variable copy = new Variable(getId());
        copy.setVersion(getVersion());
        if (m_rule != null)
        {
            copy.setRule(new CorrelationRule(m_rule.getId()));
        }
        return copy;
    }

}
