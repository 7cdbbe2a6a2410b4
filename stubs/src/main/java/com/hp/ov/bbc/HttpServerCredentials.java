// Stands in for the source of the credentials a server of the agent's communication library
// authenticates with.
package com.hp.ov.bbc;

public interface HttpServerCredentials
{
}
