// Stands in for a delivery address of the agent's store-and-forward library.
package com.hp.ov.bbc.snf;

import com.hp.ov.bbc.MalformedURIException;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Accepts only parseable http or https URIs that have a host.
 */
public final class Target
{
    private final URI m_uri;

    public Target(String uri) throws MalformedURIException
    {
        try
        {
            m_uri = new URI(uri);
        }
        catch (URISyntaxException e)
        {
            throw new MalformedURIException(e.getMessage());
        }
        if (m_uri.getHost() == null || !("http".equalsIgnoreCase(m_uri.getScheme()) || "https".equalsIgnoreCase(m_uri.getScheme())))
        {
            throw new MalformedURIException("Not an HTTP address: " + uri);
        }
    }

    public String getUriAsString()
    {
        return m_uri.toString();
    }
}
