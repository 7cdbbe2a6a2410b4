// Stand-in for the hosting platform's signed-in web user: id, login, full name, locale, time zone
// and the customer the session works for (negative when none is chosen).
package com.mercury.am.bac.core.ui.utils.user;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

public class WebUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int m_userId;
    private final String m_userName;
    private final String m_userFullName;
    private final Locale m_userLocale;
    private final TimeZone m_userTimeZone;
    private final int m_activeCustomerId;

    public WebUserInfo(int userId, String userName, String userFullName, Locale userLocale, TimeZone userTimeZone,
            int activeCustomerId) {
        m_userId = userId;
        m_userName = userName;
        m_userFullName = userFullName;
        m_userLocale = userLocale;
        m_userTimeZone = userTimeZone;
        m_activeCustomerId = activeCustomerId;
    }

    public int getUserID() {
        return m_userId;
    }

    public String getUserName() {
        return m_userName;
    }

    public String getUserFullName() {
        return m_userFullName;
    }

    public Locale getUserLocale() {
        return m_userLocale;
    }

    public TimeZone getUserTimeZone() {
        return m_userTimeZone;
    }

    public int getActiveCustomerID() {
        return m_activeCustomerId;
    }
}
