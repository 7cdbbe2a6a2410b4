/*
 * Turns one REST client request into an HttpURLConnection call and wraps the reply as a client
 * response. The handler opens and configures the connection from the request's client
 * configuration, copies the headers, connects, and writes any entity through the output adapters.
 * It then reads the status, headers and body back through the input adapters. The trusted
 * certificate given at construction is the only state and is applied to each HTTPS connection.
 */
package com.hp.opr.common.ws.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

import org.apache.wink.client.ClientConfig;
import org.apache.wink.client.ClientRequest;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.handlers.HandlerContext;
import org.apache.wink.client.internal.ClientUtils;
import org.apache.wink.client.internal.handlers.AbstractConnectionHandler;
import org.apache.wink.client.internal.handlers.ClientResponseImpl;
import org.apache.wink.common.internal.WinkConfiguration;

/**
 * Sends the requests of a REST client over HttpURLConnection, and applies {@link OmTrustManager} to
 * HTTPS connections: with a trusted server certificate, the server must present that certificate
 * and its host name is not checked; without one, the default trust applies.
 */
public class SecureHttpURLConnectionHandler extends AbstractConnectionHandler
{
    /**
     * Null when no certificate was given; it is fixed for the handler's lifetime and used for
     * every request it sends.
     */
    private final X509Certificate m_trustedServerCertificate;

    public SecureHttpURLConnectionHandler(X509Certificate trustedServerCertificate)
    {
        m_trustedServerCertificate = trustedServerCertificate;
    }

    @Override
    public ClientResponse handle(ClientRequest request, HandlerContext context) throws Exception
    {
        HttpURLConnection connection = openConnection(request);
        for (Map.Entry<String, List<String>> header : request.getHeaders().entrySet())
        {
            for (String value : header.getValue())
            {
                if (value != null)
                {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }
        }
        // Without an Accept header the connection would send a default that is not a valid media range
        if (request.getHeaders().getFirst(HttpHeaders.ACCEPT) == null)
        {
            connection.addRequestProperty(HttpHeaders.ACCEPT, MediaType.WILDCARD);
        }
        // All headers must be set before this point, since request properties can no longer be
        // changed once the connection is made.
        connection.connect();
        if (request.getEntity() != null)
        {
            OutputStream os = adaptOutputStream(connection.getOutputStream(), request, context.getOutputStreamAdapters());
            writeEntity(request, os);
            os.close();
        }

        ClientResponse response = new ClientResponseImpl();
        response.setStatusCode(connection.getResponseCode());
        response.setMessage(connection.getResponseMessage());
        // Copies the request's attributes, including its client configuration, onto the response.
        response.getAttributes().putAll(request.getAttributes());
        response.getHeaders().putAll(connection.getHeaderFields());
        // For an error status the body is read from the error stream, because HttpURLConnection's
        // input stream throws an IOException for error responses.
        InputStream is = ClientUtils.isErrorCode(response.getStatusCode()) ? connection.getErrorStream()
                : connection.getInputStream();
        response.setEntity(adaptInputStream(is, response, context.getInputStreamAdapters()));
        return response;
    }

    private HttpURLConnection openConnection(ClientRequest request) throws IOException
    {
        URL url = request.getURI().toURL();
        // The request must carry its client configuration under this key; the proxy, the host name
        // check, the timeouts and the redirect setting all come from it.
        ClientConfig config = (ClientConfig) request.getAttribute(WinkConfiguration.class);
        HttpURLConnection connection = (HttpURLConnection) ((config.getProxyHost() == null) ? url.openConnection()
                : url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(config.getProxyHost(),
                        config.getProxyPort()))));
        if (connection instanceof HttpsURLConnection)
        {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            // Host name verification is turned off when a certificate is pinned or when the
            // configuration asks to bypass it. The trust call below runs for every HTTPS
            // connection, with or without a certificate.
            if (m_trustedServerCertificate != null || config.getBypassHostnameVerification())
            {
                OmTrustManager.disableHostNameVerification(httpsConnection);
            }
            OmTrustManager.trustHttpsServerCertificate(httpsConnection, m_trustedServerCertificate);
        }
        // Input and output are enabled for every method, but the output stream is opened only when
        // the request has an entity.
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod(request.getMethod());
        connection.setConnectTimeout(config.getConnectTimeout());
        connection.setReadTimeout(config.getReadTimeout());
        connection.setInstanceFollowRedirects(config.isFollowRedirects());
        return connection;
    }
}
