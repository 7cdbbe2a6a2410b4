package com.hp.opr.common.ws.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache of OmIncidentWsStringClient instances associated with a connection info object. It is thread safe.
 */
public class OmIncidentWsStringClientCache
{
    private final Map<WsConnectionDetails, OmIncidentWsStringClient> m_wsClientInstances = new ConcurrentHashMap<WsConnectionDetails, OmIncidentWsStringClient>();

    /**
     * Get the client instance for this connection details object. The instance is created if it did not exist.
     *
     * @param connDetails
     *            The connection details object.
     * @return The client instance corresponding to this connection detail object.
     * @throws WsClientException
     *             if the client instance cannot be created.
     */
    public synchronized OmIncidentWsStringClient getWsClientInstance(WsConnectionDetails connDetails) throws WsClientException
    {
        OmIncidentWsStringClient client = m_wsClientInstances.get(connDetails);
        if (client == null)
        {
            client = connDetails.usesHttps()
                    ? new OmIncidentWsStringClient(connDetails.getHost(), connDetails.getPort(), connDetails.getUser(), connDetails.getPassword(),
                            connDetails.getTrustedServerCertificate()) : new OmIncidentWsStringClient(connDetails.getHost(), connDetails.getPort(),
                    connDetails.getUser(), connDetails.getPassword(), false);
            m_wsClientInstances.put(connDetails, client);
        }
        return client;
    }

    /**
     * Clear all client instances
     */
    public synchronized void clearCache()
    {
        m_wsClientInstances.clear();
    }
}
