// Stands in for a server of the agent's communication library: what it tells about itself (name,
// version, protocol, bind address, port, authentication mode) is what the communication broker
// registers it by.
package com.hp.ov.bbc;

import java.io.IOException;

public abstract class HttpServer
{
    public abstract HttpServerConnection acceptConnection() throws IOException;

    public abstract String getName();

    public abstract String getVersion();

    public abstract int getPort();

    public abstract String getProtocol();

    public abstract String getAuthenticateMode();

    public abstract String getBindAddress();

    public abstract void interrupt() throws IOException;

    public abstract void setServerCredentialsProvider(HttpServerCredentials httpServerCredentials);

    public abstract void shutdown() throws IOException;
}
