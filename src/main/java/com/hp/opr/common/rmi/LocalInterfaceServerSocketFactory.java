/*
 * RMI server socket factory that gives each exported port a loopback-only
 * LocalInterfaceServerSocket.
 */
package com.hp.opr.common.rmi;

import java.io.IOException;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

public class LocalInterfaceServerSocketFactory implements RMIServerSocketFactory {

    public LocalInterfaceServerSocketFactory() {
        super();
    }

    @Override
    public ServerSocket createServerSocket( int port ) throws IOException {
        return new LocalInterfaceServerSocket(port);
    }

}
