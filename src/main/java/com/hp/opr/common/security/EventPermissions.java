/*
 * Holds one user's event viewing rights: whether the default category is visible, the permitted
 * and forbidden category names, whether assigned events are visible, the workgroup ids and the
 * user id. All values are set once in the constructor and read through getters. The collections
 * are stored and returned as the same references that were passed in.
 */
package com.hp.opr.common.security;

import java.util.Collection;

public class EventPermissions {
	private final boolean m_canViewDefaultCategory;
	private final Collection<String> m_permittedCat;
	private final Collection<String> m_notPermittedCat;
	private final boolean m_canViewAssignedEvents;
	private final Collection<Long> m_groupMemberships;
	private final long m_userid;
	
	public EventPermissions(boolean canViewDefaultCategory,
			Collection<String> permittedCat, 
			Collection<String> notPermittedCat, 
			boolean canViewAssignedEvents,
			Collection<Long> groupMemberships, 
			long userid)
	{
		m_canViewDefaultCategory = canViewDefaultCategory;
		m_permittedCat = permittedCat;
		m_notPermittedCat = notPermittedCat;
		m_canViewAssignedEvents = canViewAssignedEvents;
		m_groupMemberships = groupMemberships;
		m_userid = userid;
	}

	public boolean canViewDefaultCategory() {
		return m_canViewDefaultCategory;
	}

	public Collection<String> getPermittedCategories() {
		return m_permittedCat;
	}

	public Collection<String> getNotPermittedCategories() {
		return m_notPermittedCat;
	}

	public boolean canViewAssignedEvents() {
		return m_canViewAssignedEvents;
	}	
		
	public Collection<Long> getGroupMemberships () {
        return m_groupMemberships;
    }

    /**
     * The long id is cast to int, so a value outside the int range wraps instead of failing.
     */
    public int getUserid() {
    	return (int) m_userid;
    }
}
