// Stand-in for a service of the hosting platform, known by its name.
package com.mercury.am.platform.controller;

public class Service {

    private final String m_name;

    public Service(String name) {
        m_name = name;
    }

    @Override
    public String toString() {
        return m_name;
    }
}
