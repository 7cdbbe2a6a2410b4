package com.hp.opr.common.rmi;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.ServerSocket;

public class LocalInterfaceServerSocket extends ServerSocket {

    private static final int BACKLOG = 50;

    public LocalInterfaceServerSocket( int port ) throws IOException {
        // Passing port 0 lets the system pick a free port. Up to 50 pending connections are
        // queued.
        super( port, BACKLOG, Inet4Address.getByAddress( new byte[] { (byte) 127,
                                                                     (byte) 0,
                                                                     (byte) 0,
                                                                     (byte) 1 } ) );

    }
}
