package com.hp.opr.common.web;

import java.util.Locale;
import java.util.TimeZone;

/**
 * An interface allowing access to user info from different data sources.
 * 
 */
public interface UserInfoProvider {
	/**
	 * Get the locale for this user.
	 */
	Locale getLocale();
	
	/**
	 * Get the user ID of the current user.
	 * 
	 * @return the user id as provided by the user info provider.
	 */
	int getUserId();

	/**
	 * Get the user name of the current user.
	 * 
	 * @return the user name as provided by the user info provider.
	 */
	String getUserName();
	
	/**
	 * Get the time zone associated to the current user.
	 */
	TimeZone getUserTimeZone();
	
	/**
	 * Get the date format associated to the user.
	 */
	String getDateFormat();
	
	/**
	 * Get the time format associated to the user.
	 */
	String getTimeFormat();
	
	/**
	 * Get the date/time format associated to the user.
	 */
	String getDateTimeFormat();
	
	/**
	 * Get customer Id that refers to the user active Customer.
	 * @return Customer Id of the active customer for the given user
	 */
	int getActiveCustomerId();

    /**
     * Full user name of the logged in user.
     */
    String getUserFullName();
}
