package com.hp.opr.common.tascontext.resource;

/**
 * One event category offered as an authorization resource: its id and its name.
 */
public class Category {

    private final int m_id;
    private final String m_name;

    public Category(int id, String name) {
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
