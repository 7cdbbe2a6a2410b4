package com.hp.opr.common.tascontext.resource;

/**
 * One administration UI offered as an authorization resource: its id (see AdminUiIds) and its
 * display name.
 */
public class AdminUI {

    private final int m_id;
    private final String m_name;

    public AdminUI(int id, String name) {
        m_id = id;
        m_name = name;
    }

    public int getId() {
        return m_id;
    }

    public String getName() {
        return m_name;
    }
}
