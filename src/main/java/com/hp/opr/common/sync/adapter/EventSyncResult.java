/*
 * Records the outcome of forwarding one event or change to a connected server. The state starts as
 * QUEUED and is moved to FORWARDED by setSuccess, FAILED by setFailed or CANCELLED by
 * setCancelled. setErrorDetail turns a failure into a message chosen by exception type and HTTP
 * status, and keeps the script file and line for script errors. The static getDetail builds the
 * text of a Wink ClientWebException from its response, adding the response body only when it is
 * plain text unless all bodies are requested.
 */
package com.hp.opr.common.sync.adapter;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLHandshakeException;
import javax.script.ScriptException;
import javax.ws.rs.core.MultivaluedMap;

import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.ClientWebException;

/**
 * The result of a synchronization call to forward an event diff or
 * updates/annotations to a connected server.
 */
public class EventSyncResult implements Serializable
{
    private static final long serialVersionUID = 4252635144563354296L;

    /**
     * Connected servers whose Groovy script id equals this constant get the _SM variant of the 5xx
     * failure message.
     */
    private static final UUID SM_SCRIPT_ID =
        UUID.fromString("430ec00d-1eeb-4600-a4ef-913912e02033");

    /**
     * Used in error messages when the connected server or its label or DNS name is null.
     */
    private static final String UNKNOWN = "<unknown>"; //$NON-NLS-1$

    private final UUID m_id;
    private String m_externalId;
    private String m_externalUrl;
    /**
     * Stays QUEUED until one of the setters changes it, so a fresh result reports isSuccess() as
     * false.
     */
    private ForwardingState m_forwardingState = ForwardingState.QUEUED;
    private String m_errorDetail;
    private String m_serverName;
    private String m_filename;
    /**
     * Boxed so that it stays null unless a ScriptException supplied a position.
     */
    private Integer m_lineNumber;

    public EventSyncResult(UUID id)
    {
        m_id = id;
    }

    /**
     * @return the id
     */
    public UUID getId()
    {
        return m_id;
    }

    public void setSuccess()
    {
        m_forwardingState = ForwardingState.FORWARDED;
    }

    /**
     * Unlike the no-argument overload, this also records where the event lives on the external
     * side.
     */
    public void setSuccess(String externalId, String externalUrl)
    {
        m_externalId = externalId;
        m_externalUrl = externalUrl;
        m_forwardingState = ForwardingState.FORWARDED;
    }

    /**
     * Only FORWARDED counts, so QUEUED, FAILED and CANCELLED all give false.
     */
    public boolean isSuccess()
    {
        return ForwardingState.FORWARDED.equals(m_forwardingState);
    }

    /**
     * The detail is built first, and the state becomes FAILED even when the exception is null and
     * no detail was set.
     */
    public void setFailed(Throwable failedException, ReadOnlyConnectedServer cs)
    {
        setErrorDetail(failedException, cs);

        m_forwardingState = ForwardingState.FAILED;
    }

    /**
     * Does not touch the forwarding state. A null exception leaves m_errorDetail as it was, but
     * the server name is still taken from cs.
     */
    public void setErrorDetail(Throwable failedException, ReadOnlyConnectedServer cs)
    {
        if (failedException != null)
        {
            if (failedException instanceof ClientWebException)
            {

                ClientWebException cwe = (ClientWebException) failedException;
                // Stays 0 when the exception carries no response, which sends it to the generic
                // message below.
                int status = 0;
                if (cwe.getResponse() != null)
                {
                    status = cwe.getResponse().getStatusCode();
                }

                // Passing false means the response body is only included when its Content-Type is
                // text/plain.
                String detail = getDetail(cwe, false);

                String serverName = (cs != null && cs.getLabel() != null) ? cs.getLabel() : UNKNOWN;
                String serverDnsName = (cs != null && cs.getDnsName() != null) ? cs.getDnsName() : UNKNOWN;
                // Means a status of 500 or above: 503 uses a 5xx message, while 404 or 0 uses the
                // generic one.
                if (status > 499)
                {
                    if (cs != null && SM_SCRIPT_ID.equals(cs.getGroovyScriptId()))
                    {
                        m_errorDetail = CommonBundle.CONNECTED_SERVER_HTTP_REQUEST_FAILURE_500_SM.getMessage(
                                serverName, serverDnsName, status, detail);
                    }
                    else
                    {
                        m_errorDetail = CommonBundle.CONNECTED_SERVER_HTTP_REQUEST_FAILURE_500.getMessage(
                                serverName, serverDnsName, status, detail);
                    }
                }
                else
                {
                    m_errorDetail = CommonBundle.CONNECTED_SERVER_HTTP_REQUEST_FAILURE.getMessage(
                            serverName, serverDnsName, status, detail);
                }
            }
            else if (failedException instanceof SSLHandshakeException)
            {
                m_errorDetail = CommonBundle.EVENT_SYNC_CERTIFICATE_NOT_TRUSTED
                    .getMessage();
            }
            else
            {
                // Uses the exception message when it is non-empty, and otherwise the class name,
                // so a bare NullPointerException gives "java.lang.NullPointerException".
                m_errorDetail =
                    ((failedException.getMessage() != null) && (failedException.getMessage()
                        .length() > 0)) ? failedException.getMessage()
                        : failedException.getClass()
                            .getCanonicalName();
                // A ScriptException also gets its message stored by the line above, and its file
                // name and line number are kept in addition.
                if (failedException instanceof ScriptException)
                {
                    ScriptException se = (ScriptException) failedException;
                    m_filename = se.getFileName();
                    m_lineNumber = se.getLineNumber();
                }
            }
        }

        // Stores the DNS name, not the label, and does so whenever cs is non-null, even without an
        // exception.
        if (cs != null)
        {
            m_serverName = cs.getDnsName();
        }
    }

    public void setCancelled()
    {
        m_forwardingState = ForwardingState.CANCELLED;
    }

    /**
     * @return the externalId
     */
    public String getExternalId()
    {
        return m_externalId;
    }

    /**
     * @return the externalUrl
     */
    public String getExternalUrl()
    {
        return m_externalUrl;
    }

    /**
     * @return the serverName
     */
    public String getServerName()
    {
        return m_serverName;
    }

    /**
     * @return the filename
     */
    public String getFilename()
    {
        return m_filename;
    }

    /**
     * @return the lineNumber
     */
    public Integer getLineNumber()
    {
        return m_lineNumber;
    }

    /**
     * @return the errorDetail
     */
    public String getErrorDetail()
    {
        return m_errorDetail;
    }

    /**
     * @return the forwardingState
     */
    public ForwardingState getForwardingState()
    {
        return m_forwardingState;
    }

    /**
     * @return the detail of the original exception
     */
    public static String getDetail(ClientWebException e, boolean includeAllEntities)
    {
        // Takes the response message first, then the exception message, then the exception class
        // name, and then may add the response body.
        StringBuilder detail = new StringBuilder();
        ClientResponse response = e.getResponse();
        if (response != null)
        {
            if (response.getMessage() != null)
            {
                detail.append(response.getMessage());
            }
            else if (e.getMessage() != null)
            {
                detail.append(e.getMessage());
            }
            else
            {
                detail.append(e.getClass()
                    .getCanonicalName());
            }
            // Reads the response body as a String, so the entity can be checked for emptiness and
            // appended as text.
            String entity = response.getEntity(String.class);
            if (entity != null && entity.length() > 0)
            {
                if (!includeAllEntities)
                {
                    boolean isEntityPlainText = false;

                    // Scans for a Content-Type header by case-insensitive name and uses its first
                    // value, so "text/plain; charset=UTF-8" reduces to "text/plain" and qualifies,
                    // while "text/html" does not.
                    MultivaluedMap<String, String> headers = response.getHeaders();
                    for (Map.Entry<String, List<String>> entry : headers.entrySet())
                    {
                        if ("Content-Type".equalsIgnoreCase(entry.getKey()) && entry.getValue().size() > 0
                                && entry.getValue().get(0) != null)
                        {
                            // Remove the character encoding, if present.
                            String contentType = entry.getValue().get(0).split(";")[0].trim(); //$NON-NLS-1$
                            isEntityPlainText = "text/plain".equalsIgnoreCase(contentType); //$NON-NLS-1$
                            // Only the first matching Content-Type header decides.
                            break;
                        }
                    }

                    // Only plain text entities are appended to the detail.
                    if (isEntityPlainText)
                    {
                        // Puts the body on a new line in single quotes, after the message.
                        detail.append("\n'")
                            .append(entity)
                            .append("'"); //$NON-NLS-1$
                    }
                }
                else
                {
                    detail.append("\n'")
                        .append(entity)
                        .append("'"); //$NON-NLS-1$
                }
            }
        }
        else if (e.getMessage() != null && e.getMessage().length() > 0)
        {
            // Without a response, only the exception message or, if that is empty, the class name
            // describes the failure.
            detail.append(e.getMessage());
        }
        else
        {
            detail.append(e.getClass()
                .getCanonicalName());
        }
        return detail.toString();
    }
}
