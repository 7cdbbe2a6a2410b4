// Stand-in for a server of the hosting platform, known by its host name.
package com.mercury.am.platform.controller;

public class Server {

    private final String m_name;

    public Server(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }
}
