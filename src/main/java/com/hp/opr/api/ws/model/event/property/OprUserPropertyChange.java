/*
 * Records a change of the user an event is assigned to. The user ids travel as the previous and
 * current values of the superclass under the assigned_user property name, and this class adds the
 * login and display names for both sides. equals and hashCode extend the superclass comparison
 * with these four names, so two changes match only when ids and names all agree.
 */
package com.hp.opr.api.ws.model.event.property;

import java.util.Objects;

/**
 * A change of the user an event is assigned to. The values are the user ids; the user names are
 * the login names, and the display names are the users' names.
 */
public class OprUserPropertyChange extends OprEventPropertyChange {

    private static final long serialVersionUID = 3946315968305523462L;

    private String m_previousUserName;
    private String m_previousDisplayName;
    private String m_currentUserName;
    private String m_currentDisplayName;

    /**
     * Leaves all four names null; the setters fill them in afterwards.
     */
    protected OprUserPropertyChange() {
    }

    public OprUserPropertyChange(final Integer previousId, final String previousUserName, final String previousDisplayName,
            final Integer currentId, final String currentUserName, final String currentDisplayName) {
        // The property name is fixed here, so callers pass only the ids and names.
        super(OprEventPropertyNameEnum.assigned_user.name(), previousId, currentId);
        m_previousUserName = previousUserName;
        m_previousDisplayName = previousDisplayName;
        m_currentUserName = currentUserName;
        m_currentDisplayName = currentDisplayName;
    }

    public String getPreviousUserName() {
        return m_previousUserName;
    }

    public void setPreviousUserName(final String previousUserName) {
        m_previousUserName = previousUserName;
    }

    public String getPreviousDisplayName() {
        return m_previousDisplayName;
    }

    public void setPreviousDisplayName(final String previousDisplayName) {
        m_previousDisplayName = previousDisplayName;
    }

    public String getCurrentUserName() {
        return m_currentUserName;
    }

    public void setCurrentUserName(final String currentUserName) {
        m_currentUserName = currentUserName;
    }

    public String getCurrentDisplayName() {
        return m_currentDisplayName;
    }

    public void setCurrentDisplayName(final String currentDisplayName) {
        m_currentDisplayName = currentDisplayName;
    }

    @Override
    public boolean equals(final Object obj) {
        // The cast below is reached only after super.equals returned true, so it depends on that
        // check rejecting null and objects of other classes.
        if (!super.equals(obj)) {
            return false;
        }
        final OprUserPropertyChange other = (OprUserPropertyChange) obj;
        // Objects.equals treats two null names as equal, so changes built by the no-argument
        // constructor compare by ids alone.
        return Objects.equals(m_previousUserName, other.m_previousUserName)
                && Objects.equals(m_previousDisplayName, other.m_previousDisplayName)
                && Objects.equals(m_currentUserName, other.m_currentUserName)
                && Objects.equals(m_currentDisplayName, other.m_currentDisplayName);
    }

    @Override
    public int hashCode() {
        // Includes the superclass hash so that objects equal under equals, which also checks the
        // superclass state, hash the same; null names are allowed.
        return Objects.hash(super.hashCode(), m_previousUserName, m_previousDisplayName, m_currentUserName,
                m_currentDisplayName);
    }
}
