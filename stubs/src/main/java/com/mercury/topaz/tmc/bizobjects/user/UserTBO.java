// Stand-in for the hosting platform's user record: id, login, display name and time zone (null
// when the user has none set).
package com.mercury.topaz.tmc.bizobjects.user;

import java.util.TimeZone;

public class UserTBO {

    private final int m_id;
    private final String m_login;
    private final String m_name;
    private final TimeZone m_timeZone;

    public UserTBO(int id, String login, String name, TimeZone timeZone) {
        m_id = id;
        m_login = login;
        m_name = name;
        m_timeZone = timeZone;
    }

    public int getID() {
        return m_id;
    }

    public String getLogin() {
        return m_login;
    }

    public String getName() {
        return m_name;
    }

    public TimeZone getTimeZone() {
        return m_timeZone;
    }

    @Override
    public String toString() {
        return m_login + "#" + m_id;
    }
}
