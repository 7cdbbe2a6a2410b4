/*
 * RMI client socket factory that ignores the requested host and connects to the loopback address
 * on the given port. Stubs using it reach only servers on the same machine.
 */
package com.hp.opr.common.rmi;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

public class LocalInterfaceClientSocketFactory implements RMIClientSocketFactory, Serializable {

    private static final long serialVersionUID = 2825250982949778250L;

    public LocalInterfaceClientSocketFactory() {
        super();
    }

    @Override
    public Socket createSocket( String host, int port ) throws IOException {
        return new Socket( InetAddress.getByName(null), port );
    }


}
