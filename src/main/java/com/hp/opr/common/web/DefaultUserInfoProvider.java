package com.hp.opr.common.web;

import java.util.Locale;
import java.util.TimeZone;

/**
 * A default implementation for the {@link UserInfoProvider} interface which
 * does not provide any information. all methods return null or 0.
 *
 */
public class DefaultUserInfoProvider implements UserInfoProvider {
	public Locale getLocale() {
		return null;
	}

	public int getUserId() {
		return 0;
	}

	public String getUserName() {
		return null;
	}

	public TimeZone getUserTimeZone() {
		return null;
	}

	public String getDateFormat() {
		return null;
	}

	public String getTimeFormat() {
		return null;
	}

	public String getDateTimeFormat() {
		return null;
	}

	public int getActiveCustomerId() {
		return 0;
	}

    public String getUserFullName() {
        return null;
    }
}
