// Stands in for the client of the agent's communication broker, with which a server registers the
// path it serves so that the broker forwards requests for that path to it. The broker is a plain
// in-process table here: a registration is kept when the path, protocol and port are usable.
package com.hp.ov.bbc.cb;

import com.hp.ov.bbc.HttpServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CbClient
{
    private static final Map<String, String> s_registrations = new ConcurrentHashMap<String, String>();

    private CbClient()
    {
    }

    /**
     * @return true when the broker took the registration; a later one for the same path replaces it.
     */
    public static boolean register(String resPath, HttpServer server, CbOptions options)
    {
        String protocol = server.getProtocol();
        if (resPath == null || resPath.isEmpty() || server.getPort() <= 0 || server.getPort() > 65535
                || !("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)))
        {
            return false;
        }
        String bind = (server.getBindAddress() == null || server.getBindAddress().isEmpty()) ? "localhost" : server.getBindAddress();
        s_registrations.put(resPath, protocol.toLowerCase() + "://" + bind + ":" + server.getPort() + " " + options.getAuthenticationMode());
        return true;
    }

    public static class CbOptions
    {
        private String m_authenticationMode;

        public String getAuthenticationMode()
        {
            return m_authenticationMode;
        }

        public void setAuthenticationMode(String authenticationMode)
        {
            m_authenticationMode = authenticationMode;
        }
    }
}
