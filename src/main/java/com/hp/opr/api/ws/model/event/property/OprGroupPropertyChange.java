/*
 * Records a change of the group an event is assigned to. The numeric group ids are stored as the
 * base previous and current values, and the matching group names go in this class's own fields.
 * Equality adds both names to the base check.
 */
package com.hp.opr.api.ws.model.event.property;

import java.util.Objects;

/**
 * A change of the group an event is assigned to. The values are the group ids.
 */
public class OprGroupPropertyChange extends OprEventPropertyChange {

    private static final long serialVersionUID = 3792673637967543358L;

    private String m_previousGroupName;
    private String m_currentGroupName;

    protected OprGroupPropertyChange() {
    }

    /**
     * The ids are boxed, so either one may be null, and the base equals compares them with
     * Objects.equals, where two nulls match; nothing checks that the names match the ids.
     */
    public OprGroupPropertyChange(final Long previousId, final String previousGroupName, final Long currentId,
            final String currentGroupName) {
        super(OprEventPropertyNameEnum.assigned_group.name(), previousId, currentId);
        m_previousGroupName = previousGroupName;
        m_currentGroupName = currentGroupName;
    }

    public String getPreviousGroupName() {
        return m_previousGroupName;
    }

    public void setPreviousGroupName(final String previousGroupName) {
        m_previousGroupName = previousGroupName;
    }

    public String getCurrentGroupName() {
        return m_currentGroupName;
    }

    public void setCurrentGroupName(final String currentGroupName) {
        m_currentGroupName = currentGroupName;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // The exact-class check in the base equals guarantees that this cast succeeds.
        final OprGroupPropertyChange other = (OprGroupPropertyChange) obj;
        return Objects.equals(m_previousGroupName, other.m_previousGroupName)
                && Objects.equals(m_currentGroupName, other.m_currentGroupName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), m_previousGroupName, m_currentGroupName);
    }
}
