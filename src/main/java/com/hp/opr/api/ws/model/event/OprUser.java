package com.hp.opr.api.ws.model.event;

import java.io.Serializable;

/**
 * The user an event is assigned to. The id is -1 when no user is assigned, as in the stored event.
 */
public class OprUser implements Serializable {

    private static final long serialVersionUID = 4588366793541462675L;

    private int m_id = -1;
    private String m_loginName;
    private String m_userName;

    public OprUser() {
    }

    public int getId() {
        return m_id;
    }

    public void setId(final int id) {
        m_id = id;
    }

    public String getLoginName() {
        return m_loginName;
    }

    public void setLoginName(final String loginName) {
        m_loginName = loginName;
    }

    public String getUserName() {
        return m_userName;
    }

    public void setUserName(final String userName) {
        m_userName = userName;
    }
}
