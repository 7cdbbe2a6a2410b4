/*
 * Posts WS-Management SOAP messages over HTTP or HTTPS and parses the reply into an Addressing
 * message. sendRequest is the only public entry point. It builds a POST connection through
 * initRequest and initConnection, which set the content type, optional basic authentication, HTTPS
 * trust, the Accept header and no redirects. It then adds the caller's headers, writes the message
 * with transfer and reads the reply with readResponse. readResponse keeps only 200, 400 and 500
 * replies that carry an acceptable content type.
 */
package com.hp.opr.common.ws.client.wsman;

import com.hp.opr.common.util.ConnectedServerPasswordHelper;
import com.hp.opr.common.ws.client.OmTrustManager;
import com.hp.opr.util.api.logger.Logger;
import com.sun.ws.management.Message;
import com.sun.ws.management.addressing.Addressing;
import com.sun.ws.management.transport.ContentType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.bind.JAXBException;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.apache.commons.codec.binary.Base64;

/**
 * Sends WS-Management requests over HTTP(S), setting the HTTP headers (basic
 * authentication, content type) directly on the URLConnection and trusting the
 * given server certificate for HTTPS connections.
 */
public final class HttpClient
{
	/**  The logger */
	private static final Logger s_log = Logger.get(HttpClient.class);
	
	/**
	 * Hidden constructor.
	 */
	private HttpClient()
	{
	}
	
    /**
     * @param to destination for this connection
     * 
     * @return connection object to the specified destination
     * @throws IOException If an I/O error occurs
     */
    private static HttpURLConnection initConnection(String to, ContentType ct, String username, String password,
    		X509Certificate trustedServerCertificate)
        throws IOException
    {
        // A missing To address is rejected before any connection is opened, and the message names
        // the absent addressing element.
        if (to == null)
        {
            throw new IllegalArgumentException("Required Element is missing: "
                    + Addressing.TO);
        }
        final URL dest = new URL(to);
        final URLConnection conn = dest.openConnection();
        
        // Only HTTPS connections get trust setup, and the certificate, which may be null, is
        // passed to the trust helper in both cases.
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) conn;
            // A pinned server certificate is trusted by itself, so only then is the host name not
            // checked, as in the other clients.
            if (trustedServerCertificate != null) {
                OmTrustManager.disableHostNameVerification(httpsConnection);
            }
            OmTrustManager.trustHttpsServerCertificate(httpsConnection, trustedServerCertificate);
        }
        
        s_log.debug("Url: " + to);
        conn.setAllowUserInteraction(false);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        // A null content type falls back to the library default, so this header is always sent.
        conn.setRequestProperty("Content-Type", (ct==null)?ContentType.DEFAULT_CONTENT_TYPE.toString():ct.toString());
        conn.setRequestProperty("User-Agent", "https://wiseman.dev.java.net");
        
        // Authorization is sent only when both user name and password are non-empty. The stored
        // password is decrypted first, and the header value is "Basic " followed by the Base64 of
        // "user:password".
        if ((username != null) && (username.length() > 0)&&
        		(password != null) && (password.length() > 0)) {
        	conn.setRequestProperty("Authorization",
            	"Basic " + new String( Base64.encodeBase64((username+":"+ConnectedServerPasswordHelper.decrypt(password)).getBytes())));
        }
        // The cast requires an http or https URL, and any other scheme fails here with
        // ClassCastException.
        final HttpURLConnection http = (HttpURLConnection) conn;
        http.setRequestMethod("POST");
        return http;
    }
    
    /**
     * Writes the request body and closes the output stream even when serialisation fails. Only
     * Message, SOAPMessage and byte[] are accepted, and other types throw
     * IllegalArgumentException.
     */
    private static void transfer(URLConnection conn, Object data)
	throws IOException, SOAPException, JAXBException
	{
		OutputStream os = null;
		try
		{
			os = conn.getOutputStream();
			if (data instanceof Message)
			{
				((Message)data).writeTo(os);
			}
			else if (data instanceof SOAPMessage)
			{
				((SOAPMessage)data).writeTo(os);
			}
			else if (data instanceof byte[])
			{
				os.write((byte[])data);
			}
			else
			{
				throw new IllegalArgumentException("Type of data not handled: " +
					data.getClass().getName());
			}
		}
		finally
		{
			if (os != null) os.close();
		}
	}
	
    /**
     * At debug level only, logs the parsed reply wrapped in fault or response markers, depending
     * on whether its body holds a SOAP fault.
     */
    private static Addressing readResponseAndLog(HttpURLConnection http) throws IOException, SOAPException {
        final Addressing response = readResponse(http);
        if (s_log.isDebugEnabled())
        {
        	if (response.getBody().hasFault())
        		s_log.debug("<fault>\n" + response + "</fault>\n");
        	else
        		s_log.debug("<response>\n" + response + "</response>\n");
        }
        return response;
    }

    /**
     * Caller headers are applied after the defaults, so an entry with the same name replaces a
     * default. They must be set before transfer, because getOutputStream connects and later
     * request properties are refused. A null headers array is skipped.
     */
    public static Addressing sendRequest(Addressing addrMsg, String username, String password, X509Certificate trustedServerCertificate, Map.Entry<String, String>... headers)
	throws IOException, JAXBException, SOAPException
    { 
    	if (s_log.isDebugEnabled())
    		s_log.debug("<request>\n" + addrMsg + "</request>\n");
    	final HttpURLConnection http = initRequest(addrMsg.getTo(),addrMsg.getContentType(), username, password, trustedServerCertificate);
    	//Add headers
    	if (headers != null)
    	{
    		for (Map.Entry<String, String> entry : headers)
    		{
    			http.setRequestProperty(entry.getKey(), entry.getValue());
    		}
    	}
    	//Write all
    	transfer(http, addrMsg);
    	//Read all
    	final Addressing response = readResponseAndLog(http);
    	//Keep binding through response
    	response.setXmlBinding(addrMsg.getXmlBinding());
    	// The request's XML binding is copied onto the response so callers can unmarshal it the
    	// same way.
    	return response;
    }

    /**
     * @param destination destination for this connection
     * 
     * @return connection object to the specified destination
     * @throws IOException If an I/O error occurs
     */
    private static HttpURLConnection initRequest(String destination, ContentType contentType, String username, String password, X509Certificate trustedServerCertificate)
	throws IOException
    {
    	// Adds an Accept header for SOAP in UTF-8 or UTF-16. Redirects are not followed, so a 3xx
    	// reply reaches readResponse and becomes an IOException.
    	final HttpURLConnection http = initConnection(destination, contentType, username, password, trustedServerCertificate);
    	http.setRequestProperty("Accept", "application/soap+xml;charset=utf-8, application/soap+xml;charset=utf-16");
    	http.setInstanceFollowRedirects(false);
    	return http;
    }
    
    /**
     * @param http connection to use
     * 
     * @throws IOException If an I/O error occurs
     * @throws SOAPException
     */
    private static Addressing readResponse(HttpURLConnection http)
        throws IOException, SOAPException
    {
		InputStream is;
		// getResponseCode sends the request if it has not been sent yet. A 200 reads the normal
		// body, while 400 and 500 read the error stream where SOAP faults arrive. Any other status
		// throws an IOException carrying the reason phrase, or just the code such as "401" when no
		// phrase is given.
		final int response = http.getResponseCode();
    	if (response == HttpURLConnection.HTTP_OK)
    		is = http.getInputStream();
    	else if (response == HttpURLConnection.HTTP_BAD_REQUEST ||
    			 response == HttpURLConnection.HTTP_INTERNAL_ERROR)
    		is = http.getErrorStream();
    	else
    	{
            String detail = http.getResponseMessage();
            if (detail == null) detail = Integer.toString(response);
    		throw new IOException(detail);
    	}
		String responseType = http.getContentType();
		ContentType contentType = ContentType.createFromHttpContentType(responseType);
		// A missing or unacceptable content type discards the body. At info level, the bytes
		// returned by a single read of at most 4096 are logged; then the stream is closed and an
		// IOException naming the received type is thrown.
		if (contentType == null || !contentType.isAcceptable())
		{
			try
			{
				if (is != null && s_log.isInfoEnabled())
				{
					byte[] buffer = new byte[4 * 1024];
					final int nread = is.read(buffer);
					if (nread > 0)
					{
						ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);
						bos.write(buffer, 0, nread);
						s_log.info("Response discarded: "  +
							new String(bos.toByteArray()));
					}
				}
			}
			finally
			{
				if (is != null) is.close();
			}
			throw new IOException("Content-Type of response is not acceptable: " +
				responseType);
		}
		try
		{
			// The parsed message keeps the reply's content type, and the stream is closed whether
			// or not parsing succeeds.
			final Addressing addr = new Addressing(is);
			addr.setContentType(contentType);
			return addr;
		}
		finally
		{
			if (is != null) is.close();
		}
	}
}
