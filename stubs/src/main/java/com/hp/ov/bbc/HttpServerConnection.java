// Stands in for a connection accepted by a server of the agent's communication library.
package com.hp.ov.bbc;

public interface HttpServerConnection
{
}
