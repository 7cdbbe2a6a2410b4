/*
 * Sends SOAP requests by HTTP(S) POST to an incident web service, either to start or stop an
 * automatic or operator action on one incident or to fetch that incident's instruction text. Each
 * public operation builds an envelope with WS-Addressing and WS-Management headers in
 * createMessage and posts it through sendMessage. sendMessage opens a new connection with Basic
 * authentication on every call and turns any non-200 status or network failure into a
 * WsClientException that carries an HTTP-style code and the target host. Only readInstructionText
 * uses the reply body, which parseForInstructionText reduces to the text of the first
 * InstructionText element. The final fields set in a constructor are the only state.
 */
package com.hp.opr.common.ws.client;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.util.ConnectedServerPasswordHelper;
import com.hp.opr.util.api.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.cert.X509Certificate;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLKeyException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

import org.apache.commons.codec.binary.Base64;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * OmIncidentWsStringClient is a remote management interface to perform incident related operations. It connects to the OM Incident Web
 * Service.
 */

public class OmIncidentWsStringClient
{

    /**
     * Sent as the ReplyTo address, so the reply comes back in the same HTTP response instead of
     * going to a separate endpoint.
     */
    private static final String ADDRESS_ANONYMOUS = "http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous";

    /**
     * Used both as the wsa:Action header and as the SOAPAction HTTP header. Start and stop share
     * one URI per direction, and the action type in the body tells automatic and operator actions
     * apart.
     */
    private static final String INCIDENTWS_METHOD_STARTACTION = "http://schemas.hp.com/opr/ws/ServiceOperation/IncidentManagement/1/Incident/StartAction";

    private static final String INCIDENTWS_METHOD_STOPACTION = "http://schemas.hp.com/opr/ws/ServiceOperation/IncidentManagement/1/Incident/StopAction";

    /**
     * sendMessage also compares against this value to choose the "instructions unavailable" error
     * key instead of the "action unavailable" one.
     */
    private static final String INCIDENTWS_METHOD_GETINSTRUCTIONS = "http://schemas.hp.com/opr/ws/ServiceOperation/IncidentManagement/1/Incident/GetInstructionText";

    private static final String INCIDENTWS_ACTIONTYPE_OPERATORACTION = "OperatorAction";

    private static final String INCIDENTWS_ACTIONTYPE_AUTOMATICACTION = "AutomaticAction";

    private static final String INSTRUCTION_TEXT_TAG = "InstructionText";

    private static final String REASON_TAG = "Reason";

    private static final String TEXT_TAG = "Text";

    private static final String INCIDENTWS_RESOURCE = "http://schemas.hp.com/ism/ServiceOperation/IncidentManagement/1/Incident";

    private static final String INCIDENTWS_PATH = "/opr-webservice/Incident.svc";

    /**
     * Set on every DOMParser here, so a reply that contains a DOCTYPE declaration fails to parse.
     */
    private static final String DISALLOW_DOCTYPE_FEATURE = "http://apache.org/xml/features/disallow-doctype-decl";

    private static final Logger s_logger = Logger.get(OmIncidentWsStringClient.class);

    private final String m_omUser;

    /**
     * Not kept in clear text. openConnection passes it through
     * ConnectedServerPasswordHelper.decrypt each time it builds the Authorization header.
     */
    private final String m_omPassword;

    private final String m_url;

    private final X509Certificate m_serverCertificate;

    /**
     * Milliseconds. It is only written into the OperationTimeout header of each message and is
     * never applied as a connect or read timeout on the connection.
     */
    private final int m_operationTimeout;

    public OmIncidentWsStringClient(String host, String port, String user, String pass, boolean useHTTPS) throws WsClientException
    {
        m_omUser = user;
        m_omPassword = pass;
        m_url = (useHTTPS ? "https://" : "http://") + host + ":" + port + INCIDENTWS_PATH;
        m_operationTimeout = 60 * 1000;
        m_serverCertificate = null;
    }

    public OmIncidentWsStringClient(String host, String port, String user, String pass, X509Certificate serverCertificate) throws WsClientException
    {
        m_omUser = user;
        m_omPassword = pass;
        // This constructor always uses https, whatever port is given.
        m_url = "https://" + host + ":" + port + INCIDENTWS_PATH;
        m_operationTimeout = 60 * 1000;
        m_serverCertificate = serverCertificate;
    }

    /**
     * Start automatic action
     *
     * @param incidentId
     * @throws WsClientException
     */
    public void startAutomaticAction(UUID incidentId) throws WsClientException
    {
        String msg = createMessage(incidentId, INCIDENTWS_METHOD_STARTACTION, INCIDENTWS_ACTIONTYPE_AUTOMATICACTION, m_operationTimeout);
        sendMessage(msg, INCIDENTWS_METHOD_STARTACTION, "Start Automatic Action");
    }

    /**
     * Stop automatic action
     *
     * @param incidentId
     * @throws WsClientException
     */
    public void stopAutomaticAction(UUID incidentId) throws WsClientException
    {
        String msg = createMessage(incidentId, INCIDENTWS_METHOD_STOPACTION, INCIDENTWS_ACTIONTYPE_AUTOMATICACTION, m_operationTimeout);
        sendMessage(msg, INCIDENTWS_METHOD_STOPACTION, "Stop Automatic Action");

    }

    /**
     * Start operator action
     *
     * @param incidentId
     * @throws WsClientException
     */
    public void startOperatorAction(UUID incidentId) throws WsClientException
    {
        String msg = createMessage(incidentId, INCIDENTWS_METHOD_STARTACTION, INCIDENTWS_ACTIONTYPE_OPERATORACTION, m_operationTimeout);
        sendMessage(msg, INCIDENTWS_METHOD_STARTACTION, "Start Operator Action");
    }

    /**
     * Stop operator action
     *
     * @param incidentId
     * @throws WsClientException
     */
    public void stopOperatorAction(UUID incidentId) throws WsClientException
    {
        String msg = createMessage(incidentId, INCIDENTWS_METHOD_STOPACTION, INCIDENTWS_ACTIONTYPE_OPERATORACTION, m_operationTimeout);
        sendMessage(msg, INCIDENTWS_METHOD_STOPACTION, "Stop Operator Action");
    }

    /**
     * Read the instruction text for a given incident.
     *
     * @param incidentID
     * @return plain text instructions related to the incident
     * @throws WsClientException
     */
    public String readInstructionText(UUID incidentID) throws WsClientException
    {
        // A null action type makes createMessage leave the body empty, because GetInstructionText
        // takes only the incident selector.
        String msg = createMessage(incidentID, INCIDENTWS_METHOD_GETINSTRUCTIONS, null, m_operationTimeout);
        String response = sendMessage(msg, INCIDENTWS_METHOD_GETINSTRUCTIONS, "Get instructions");
        return parseForInstructionText(response);
    }

    /**
     * Returns null for null input and "" when no InstructionText element exists. The element is
     * matched by local name in any namespace, and all nested text of the first match is returned.
     * A parse failure, including one caused by a DOCTYPE, is rethrown as a WsClientException with
     * 503.
     */
    private String parseForInstructionText(String response) throws WsClientException
    {
        if (response == null)
        {
            return null;
        }

        String instructionText = "";
        try
        {
            DOMParser parser = new DOMParser();
            parser.setFeature(DISALLOW_DOCTYPE_FEATURE, true);
            parser.parse(new InputSource(new StringReader(response)));
            Document doc = parser.getDocument();

            NodeList nodes = doc.getElementsByTagNameNS("*", INSTRUCTION_TEXT_TAG);

            if (nodes.getLength() > 0)
            {
                instructionText = nodes.item(0).getTextContent();
            }

            return instructionText;
        }
        catch (Exception e)
        {
            s_logger.error(e, "IOException while parsing instruction text response");
            throw new WsClientException(CommonBundle.ERROR_DEFAULT_DETAILS, e, HttpURLConnection.HTTP_UNAVAILABLE);
        }
    }

    /**
     * Returns the decoded reply body on HTTP 200 and throws for anything else. The catch clauses
     * must stay ordered from subclass to superclass: ConnectException and NoRouteToHostException
     * come before IOException, and SSLKeyException comes before SSLException. Otherwise the
     * compiler rejects the broader clause placed first.
     */
    private String sendMessage(String msg, String action, String descriptiveAction) throws WsClientException
    {

        try
        {
            final HttpURLConnection http = openConnection(action);
            // Writing the body sends the request. getResponseCode then blocks until the status
            // line has been read.
            http.getOutputStream().write(msg.getBytes());
            String errorMsg;
            if (http.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                // getErrorStream may give null, for example when there is no body.
                // readErrorResponse then yields "" and the log line just has an empty reason.
                errorMsg = readErrorResponse(http.getErrorStream());
                String responseMsg = http.getResponseMessage();
                String hostname = getTargetHost();
                if (responseMsg == null)
                {
                    // no response message available
                    responseMsg = "";
                }
                s_logger.error("Remote operation '", descriptiveAction, "' for server '", hostname, "' failed with HTTP error: ",
                        http.getResponseCode(), " ", responseMsg, ": ", errorMsg);

                // Only the HTTP status, not the logged reason text, goes into the exception.
                if (action.equals(INCIDENTWS_METHOD_GETINSTRUCTIONS))
                {
                    throw new WsClientException(CommonBundle.ERROR_INSTRUCTIONS_UNAVAILABLE, http.getResponseCode(), hostname);
                }
                else
                {
                    throw new WsClientException(CommonBundle.ERROR_ACTION_UNAVAILABLE, http.getResponseCode(), hostname);
                }
            }

            // read the answer in the charset of its Content-Type, UTF-8 when it names none
            String contentType = http.getContentType();
            // The index is found in a lower-cased copy but applied to the original, which works
            // because lower-casing these ASCII characters keeps the length the same.
            int charset = (contentType == null) ? -1 : contentType.toLowerCase().indexOf("charset=");
            // Example: "application/soap+xml; charset=\"utf-16\"; action=x" yields "\"utf-16\";
            // action=x" after the 8 characters of "charset=", then "\"utf-16\"" after the split,
            // and "utf-16" after trim and quote removal. An encoding name Java does not support
            // makes InputStreamReader throw an IOException, which lands in the generic IOException
            // branch below.
            String encoding = (charset < 0) ? "UTF-8" : contentType.substring(charset + 8).split(";")[0].trim().replace("\"", "");
            return readResponseWithEncoding(http.getInputStream(), encoding);
        }
        catch (ConnectException e)
        {
            String hostname = getTargetHost();
            s_logger.error(e, "Connection refused encountered while sending '", descriptiveAction, "' message to server: ", hostname);
            if (action.equals(INCIDENTWS_METHOD_GETINSTRUCTIONS))
            {
                throw new WsClientException(CommonBundle.ERROR_INSTRUCTIONS_UNAVAILABLE, e, HttpURLConnection.HTTP_UNAVAILABLE, hostname);
            }
            else
            {
                throw new WsClientException(CommonBundle.ERROR_ACTION_UNAVAILABLE, e, HttpURLConnection.HTTP_UNAVAILABLE, hostname);
            }
        }
        catch (NoRouteToHostException e)
        {
            String hostname = getTargetHost();
            s_logger.error(e, "No route to host encountered while sending '", descriptiveAction, "' message to server: ", hostname);
            throw new WsClientException(CommonBundle.NO_ROUTE_TO_HOST, e, HttpURLConnection.HTTP_UNAVAILABLE, hostname);
        }
        catch (SSLKeyException e)
        {
            String hostname = getTargetHost();
            s_logger.error(e, "Invalid SSL certificate encountered while sending '", descriptiveAction, "' message to server: ", hostname);
            // SSL failures are reported with 400, while the network failures here use 503.
            throw new WsClientException(CommonBundle.SSL_CONNECTION_ERROR, e, HttpURLConnection.HTTP_BAD_REQUEST, hostname);
        }
        catch (SSLException e)
        {
            String hostname = getTargetHost();
            s_logger.error(e, "SSL Connection error encountered while sending '", descriptiveAction, "' message to server: ", hostname);
            throw new WsClientException(CommonBundle.SSL_CONNECTION_ERROR, e, HttpURLConnection.HTTP_BAD_REQUEST, hostname);
        }
        catch (UnknownHostException e)
        {
            String hostname = getTargetHost();
            s_logger.error(e, "Unknown host encountered while sending '", descriptiveAction, "' message to server: ", hostname);
            throw new WsClientException(CommonBundle.UNKNOWN_HOST_ERROR, e, HttpURLConnection.HTTP_UNAVAILABLE, hostname);
        }
        catch (IOException e)
        {
            String hostname = getTargetHost();
            s_logger.error(e, "IO error encountered while sending '", descriptiveAction, "' message to server: ", hostname);
            if (action.equals(INCIDENTWS_METHOD_GETINSTRUCTIONS))
            {
                throw new WsClientException(CommonBundle.ERROR_INSTRUCTIONS_UNAVAILABLE, e, HttpURLConnection.HTTP_UNAVAILABLE, hostname);
            }
            else
            {
                throw new WsClientException(CommonBundle.ERROR_ACTION_UNAVAILABLE, e, HttpURLConnection.HTTP_UNAVAILABLE, hostname);
            }
        }
    }

    private String getTargetHost()
    {
        if (m_url == null)
        {
            return "";
        }

        try
        {
            URI uri = URI.create(m_url);
            return uri.getHost();
        }
        catch (IllegalArgumentException e)
        {
            return "";
        }
    }

    private HttpURLConnection openConnection(String action) throws IOException
    {
        URL destination = new URL(m_url);
        URLConnection connection = destination.openConnection();

        // Only https URLs reach this branch. Host name verification is switched off only when a
        // server certificate was supplied, and the certificate, possibly null, is always passed on
        // for trust setup.
        if (connection instanceof HttpsURLConnection)
        {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;

            if (m_serverCertificate != null)
            {
                OmTrustManager.disableHostNameVerification(httpsConnection);
            }
            OmTrustManager.trustHttpsServerCertificate(httpsConnection, m_serverCertificate);
        }
        connection.setAllowUserInteraction(false);
        connection.setDoInput(true);
        // Required before getOutputStream is called in sendMessage.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
        connection.setRequestProperty("User-Agent", getClass().getSimpleName());

        HttpURLConnection http = (HttpURLConnection) connection;
        http.setRequestMethod("POST");
        http.setRequestProperty("Accept", "application/soap+xml;charset=utf-8, application/soap+xml;charset=utf-16");
        // A 3xx reply is not followed. It reaches sendMessage as a non-200 status and is reported
        // as a failure.
        http.setInstanceFollowRedirects(false);
        http.setRequestProperty("SOAPAction", action);
        // The header value is Base64 of "user:password", e.g. "u:p" becomes "dTpw". The password
        // is decrypted again on each connection.
        String auth = new String(Base64.encodeBase64((m_omUser + ":" + ConnectedServerPasswordHelper.decrypt(m_omPassword)).getBytes()));
        http.setRequestProperty("Authorization", "Basic " + auth);

        return http;
    }

    /**
     * Builds the SOAP 1.2 envelope as text. incidentId must not be null, since its toString goes
     * into the IncidentID selector. Every message gets a fresh random MessageID, and wsa:To
     * repeats m_url.
     */
    private String createMessage(UUID incidentId, String method, String actionType, int operationTimeout)
    {
        StringBuffer buf = new StringBuffer(1024);
        Duration duration = null;
        try
        {
            // The int is read as milliseconds, so 60000 becomes an xsd:duration of one minute. If
            // the factory cannot be created, duration stays null and the OperationTimeout header
            // is left out instead of failing the call.
            duration = DatatypeFactory.newInstance().newDuration(operationTimeout);
        }
        catch (DatatypeConfigurationException e)
        {
            s_logger.error(e, "Error creating a duration");
        }

        // Envelope
        buf.append("<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\"\n");
        buf.append("              ");
        buf.append("xmlns:inc=\"http://schemas.hp.com/opr/ws/ServiceOperation/IncidentManagement/1/Incident\"\n");
        buf.append("              xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\"\n");
        buf.append("              xmlns:wsman=\"http://schemas.dmtf.org/wbem/wsman/1/wsman.xsd\">\n");

        // Headers
        buf.append("  <env:Header>\n");
        buf.append("    <wsa:Action env:mustUnderstand=\"true\">");
        buf.append(method);
        buf.append("</wsa:Action>\n");
        buf.append("    <wsa:ReplyTo>\n");
        buf.append("      <wsa:Address env:mustUnderstand=\"true\">");
        buf.append(ADDRESS_ANONYMOUS);
        buf.append("</wsa:Address>\n");
        buf.append("    </wsa:ReplyTo>\n");
        buf.append("    <wsa:MessageID env:mustUnderstand=\"true\">uuid:");
        buf.append(UUID.randomUUID().toString());
        buf.append("</wsa:MessageID>\n");
        buf.append("    <wsa:To env:mustUnderstand=\"true\">");
        buf.append(m_url);
        buf.append("</wsa:To>\n");
        buf.append("    <wsman:ResourceURI>");
        buf.append(INCIDENTWS_RESOURCE);
        buf.append("</wsman:ResourceURI>\n");
        buf.append("    <wsman:SelectorSet>\n");
        buf.append("      <wsman:Selector Name=\"IncidentID\">");
        buf.append(incidentId.toString());
        buf.append("</wsman:Selector>\n");
        buf.append("    </wsman:SelectorSet>\n");
        if (duration != null)
        {
            buf.append("    <wsman:OperationTimeout>");
            buf.append(duration.toString());
            buf.append("</wsman:OperationTimeout>\n");
        }
        buf.append("  </env:Header>\n");

        // Body
        buf.append("  <env:Body>\n");
        if (actionType != null)
        {
            buf.append("    <inc:ActionType>");
            buf.append(actionType);
            buf.append("</inc:ActionType>\n");
        }
        buf.append("  </env:Body>\n");

        // Envelope
        buf.append("</env:Envelope>");
        return buf.toString();

    }

    /**
     * Pulls the fault reason from an error body: the first Reason element in any namespace, then
     * its first child whose local name equals "Text" ignoring case. Any failure, such as an empty
     * body or one with a DOCTYPE, is only logged, and "" is returned.
     */
    private String readErrorResponse(InputStream in)
    {
        String response = readResponse(in);
        String errorMessage = "";
        try
        {
            DOMParser parser = new DOMParser();
            parser.setFeature(DISALLOW_DOCTYPE_FEATURE, true);
            parser.parse(new InputSource(new StringReader(response)));
            Document doc = parser.getDocument();

            NodeList nodes = doc.getElementsByTagNameNS("*", REASON_TAG);

            if (nodes.getLength() > 0)
            {
                NodeList children = nodes.item(0).getChildNodes();

                for (int i = 0; i < children.getLength(); i++)
                {

                    if (TEXT_TAG.equalsIgnoreCase(children.item(i).getLocalName()))
                    {
                        errorMessage = children.item(i).getTextContent();
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            s_logger.error("IOException in while parsing fault response: " + e.getMessage());
        }

        return errorMessage;
    }

    /**
     * Reads the whole stream and always closes it. An I/O error part-way is logged, and whatever
     * was read so far is returned. Each 4096-byte chunk is decoded on its own with the platform
     * charset.
     */
    private String readResponse(InputStream in)
    {
        StringBuffer strBuffer = new StringBuffer(4096);
        if (in == null)
        {
            return strBuffer.toString();
        }
        byte[] buf = new byte[4096];
        try
        {
            int read = in.read(buf);
            while (read != -1)
            {
                strBuffer.append(new String(buf, 0, read));
                read = in.read(buf);
            }
        }
        catch (IOException e)
        {
            s_logger.error(e, "IOException reading the response");
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                s_logger.error(e, "IOException closing the response");
            }
        }
        return strBuffer.toString();
    }

    /**
     * Rebuilds the text line by line, so each line ends in '\n', including the last one, even if
     * the reply used "\r\n" or had no trailing newline. The reader is closed even when reading
     * fails, and the IOException then propagates to sendMessage.
     */
    private String readResponseWithEncoding(InputStream in, String encoding) throws IOException
    {

        BufferedReader br = new BufferedReader(new InputStreamReader(in, encoding));

        StringBuffer strBuffer = new StringBuffer(4096);

        try
        {
            String line;
            while ((line = br.readLine()) != null)
            {
                strBuffer.append(line).append('\n');
            }
        }
        finally
        {
            br.close();
        }
        return strBuffer.toString();
    }
}
