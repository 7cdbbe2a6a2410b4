package com.hp.opr.common.web;

import java.util.Locale;

/**
 * This is a utility class to be able to get the username 
 * related to the user that was authenticated as part of the 
 * current request from anywhere that calls this interface.
 * 
 */
public final class ThreadLocalUserIdHolder {

	private ThreadLocalUserIdHolder(){}
	
	/**
	 * Holds the user info associated to the current requests origin user.
	 */
	private static final ThreadLocal<UserInfo> s_currentUsername = new ThreadLocal<UserInfo>() {

		@Override
		protected UserInfo initialValue() {
			return new UserInfo(null, null);
		}

	};
	
	/**
	 * Get the username associated to the current requests origin user.
	 * 
	 * @return the username, or null if none is set
	 */
	public static String getCurrentUsername() {
		return s_currentUsername.get().getUsername();
	}
	
	public static Locale getCurrentUsersLocale(){
		return s_currentUsername.get().getLocale();
	}

	/**
	 * Sets the user info for the current thread.
	 * 
	 * @param username
	 *            the user name
	 * @param locale
	 *            the locale
	 */
	public static void setCurrentUserInfo(final String username, final Locale locale) {
		s_currentUsername.set(new UserInfo(username, locale));		
	}	

	/**
	 * Immutable value object that holds information about the user in context:
	 */
	private static final class UserInfo {
		private final String m_username;
		private final Locale m_locale;
		
		/**
		 * Constructor
		 * @param username
		 * @param locale
		 */
		public UserInfo(final String username, final Locale locale) {
			m_username = username;
			m_locale = locale;
		}
		
		public String getUsername() {
			return m_username;
		}
		
		public Locale getLocale() {
			return m_locale;
		}
	}
}
