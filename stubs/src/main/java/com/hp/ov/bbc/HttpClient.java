// Stands in for the HTTP client of the agent's communication library: it posts a body to an
// address and fails unless the peer answers with a success status. With the attribute
// SECURE_COMM=SSL it sends to https addresses only.
package com.hp.ov.bbc;

import com.hp.ov.xpl.config.Configuration;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpClient
{
    private final boolean m_sslOnly;

    private HttpClient(boolean sslOnly)
    {
        m_sslOnly = sslOnly;
    }

    public static HttpClient getInstance(Configuration config)
    {
        return new HttpClient("SSL".equalsIgnoreCase(config.getValue("SECURE_COMM")));
    }

    /**
     * Posts the body; used by the store-and-forward client.
     */
    public void post(String uri, byte[] body) throws IOException
    {
        URL url = new URL(uri);
        if (m_sslOnly && !"https".equalsIgnoreCase(url.getProtocol()))
        {
            throw new IOException("Secure communication is required for " + uri);
        }
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = http.getOutputStream())
        {
            out.write(body);
        }
        int status = http.getResponseCode();
        http.disconnect();
        if (status / 100 != 2)
        {
            throw new IOException("Sending to " + uri + " failed with HTTP status " + status);
        }
    }
}
