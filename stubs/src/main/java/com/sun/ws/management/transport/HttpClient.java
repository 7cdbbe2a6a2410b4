// Stands in for the HTTP transport of the WS-Management client library: posts a message to its
// destination (wsa:To) with the given extra HTTP headers and reads the answer, a SOAP fault
// included (HTTP 400 and 500).
package com.sun.ws.management.transport;

import com.sun.ws.management.addressing.Addressing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.soap.SOAPException;

public final class HttpClient
{
    private HttpClient()
    {
    }

    @SafeVarargs
    public static Addressing sendRequest(Addressing message, Map.Entry<String, String>... headers) throws IOException, SOAPException, JAXBException
    {
        String to = message.getTo();
        if (to == null)
        {
            throw new IllegalArgumentException("Required Element is missing: " + Addressing.TO);
        }
        HttpURLConnection http = (HttpURLConnection) new URL(to).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setInstanceFollowRedirects(false);
        http.setRequestProperty("Content-Type", message.getContentType().toString());
        http.setRequestProperty("Accept", "application/soap+xml;charset=utf-8, application/soap+xml;charset=utf-16");
        if (headers != null)
        {
            for (Map.Entry<String, String> header : headers)
            {
                http.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try (OutputStream out = http.getOutputStream())
        {
            message.writeTo(out);
        }
        int status = http.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_BAD_REQUEST && status != HttpURLConnection.HTTP_INTERNAL_ERROR)
        {
            throw new IOException((http.getResponseMessage() == null) ? Integer.toString(status) : http.getResponseMessage());
        }
        ContentType contentType = ContentType.createFromHttpContentType(http.getContentType());
        if (contentType == null || !contentType.isAcceptable())
        {
            throw new IOException("Content-Type of response is not acceptable: " + http.getContentType());
        }
        try (InputStream in = (status == HttpURLConnection.HTTP_OK) ? http.getInputStream() : http.getErrorStream())
        {
            Addressing response = new Addressing(in);
            response.setContentType(contentType);
            response.setXmlBinding(message.getXmlBinding());
            return response;
        }
    }
}
