// Stand-in for the hosting platform's service locator access. The platform here runs in this one
// process, so every service is active on this machine.
package com.mercury.am.platform.controller;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class LocatorJMXFacade implements ServiceLocator {

    private static final LocatorJMXFacade s_facade = new LocatorJMXFacade();

    private LocatorJMXFacade() {
    }

    public static ServiceLocator getFacade() {
        return s_facade;
    }

    /** This machine, or null when its host name can't be found. */
    @Override
    public Server getActiveLocationOf(ServiceDescriptor descriptor) {
        try {
            return new Server(InetAddress.getLocalHost().getHostName());
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
