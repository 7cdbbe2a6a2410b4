// Stands in for the agent's security core, which a process initialises once with its secret
// before it opens secure connections. It keeps the secret for the process.
package com.hp.ov.sec.core;

public final class SecCore
{
    private static byte[] s_secret;

    private SecCore()
    {
    }

    public static synchronized boolean isInitialized()
    {
        return s_secret != null;
    }

    public static synchronized void init(byte[] secret) throws SecCoreException
    {
        if (secret == null || secret.length == 0)
        {
            throw new SecCoreException("No secret given to initialise the security core");
        }
        s_secret = secret.clone();
    }
}
