package com.hp.opr.common.web;

import com.hp.opr.common.security.OperatorsWorkgroupsCache;

import java.util.Locale;

/**
 * A user id provider that will be used to parse the logged in user id
 * from the logged in user of the thread that this object is executed from
 * 
 *
 */
public class ThreadLocalUserBean implements UserIdProvider {
	
	//-----------------------------------------------------------------------
    // Members
    //-----------------------------------------------------------------------
 
	/**
	 * Operators groups cache to be used in order to verify thread user id
	 */
	private OperatorsWorkgroupsCache m_operatorsWorkgroupsCache;

	//-----------------------------------------------------------------------
    // Implementation
    //-----------------------------------------------------------------------

	public void setOperatorsWorkgroupsCache(
			OperatorsWorkgroupsCache operatorsWorkgroupsCache) {
		this.m_operatorsWorkgroupsCache = operatorsWorkgroupsCache;
	}
	
	/**
	 * Get the locale of the current thread's user.
	 */
	public Locale getLocale() {
	    return ThreadLocalUserIdHolder.getCurrentUsersLocale();
	}
	
	/* (non-Javadoc)
	 * @see com.hp.opr.common.web.UserIdProvider#getCurrentUserId()
	 */
	@Override
	public int getCurrentUserId() {
		int defaultUserId = Integer.MIN_VALUE;
		
		int userId = m_operatorsWorkgroupsCache.getOperatorIdFromLogin(getCurrentUsername());
		
		if (userId == -1) {
			userId = defaultUserId;
		}
		return userId;
	}
	
	public String getCurrentUsername(){
		return ThreadLocalUserIdHolder.getCurrentUsername();
	}
}
