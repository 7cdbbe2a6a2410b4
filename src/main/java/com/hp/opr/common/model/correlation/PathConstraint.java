/*
 * Joins two variables of a correlation rule through a link type, one variable at the start and one
 * at the end.
 */
package com.hp.opr.common.model.correlation;

import com.hp.opr.common.model.PersistentObject;

import java.util.UUID;

public class PathConstraint extends PersistentObject
{

    private static final long serialVersionUID = 4503097777976777387L;

    private String            m_linkType;

    private Variable          m_start;

    private Variable          m_end;

    public PathConstraint()
    {
    }

    public PathConstraint(UUID id)
    {
        super(id);
    }

    public String getLinkType()
    {
        return m_linkType;
    }

    public void setLinkType(String type)
    {
        m_linkType = type;
    }

    public Variable getStart()
    {
        return m_start;
    }

    public void setStart(Variable start)
    {
        m_start = start;
    }

    public Variable getEnd()
    {
        return m_end;
    }

    public void setEnd(Variable end)
    {
        m_end = end;
    }

    /**
     * Copies id and version, and for the start variable only a new Variable with the same id whose
     * rule, if any, is a new CorrelationRule carrying just the id. Link type and end stay null,
     * and the new start variable has empty constraint sets, so the copy leads back to no
     * constraint.
     */
    @Override
    public PathConstraint cloneForSerialization()
    {
        PathConstraint copy = new PathConstraint(getId());
        copy.setVersion(getVersion());
        if (m_start != null)
        {
            Variable copyStart = new Variable(m_start.getId());
            final CorrelationRule startRule = m_start.getRule();
            if (startRule != null)
            {
                copyStart.setRule(new CorrelationRule(startRule.getId()));
            }
            copy.setStart(copyStart);
        }
        return copy;
    }

}
