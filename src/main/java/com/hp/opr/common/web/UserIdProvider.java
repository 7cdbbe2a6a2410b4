package com.hp.opr.common.web;

/**
 * An interface allowing access to user id from different data sources.
 * 
 */
public interface UserIdProvider {
	
	/**
	 * Constant indicating that current user is not resolvable:
	 */
	public static final int  CURRENT_USER_NOT_RESOLVABLE= Integer.MIN_VALUE;
	
	/**
	 * Get the current user ID calling this method.
	 * Returns CURRENT_USER_NOT_RESOLVABLE in case the ID could not be resolved.
	 * @return the current user id
	 */
	int getCurrentUserId();

}
