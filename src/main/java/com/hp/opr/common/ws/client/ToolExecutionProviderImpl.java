/*
 * Creates, caches and reuses WS-Management web service clients for connected servers, and uses
 * them to read configuration item nodes and to run tools. One in-memory LRU cache holds three
 * kinds of entries. CI clients sit under "CI:" plus the server DNS name, tool clients under the
 * bare DNS name, and tool clients under "TE:" plus an execution id, which is how getToolExecution
 * finds the client that started a run. Each client is built from the server's stored credentials,
 * port and secure-HTTP flag, plus a certificate read through a store session. Call init before use
 * and destroy at shutdown, and set the store session builder before any client is created.
 */
package com.hp.opr.common.ws.client;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.Certificate;
import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.tools.ToolCommand;
import com.hp.opr.common.store.ConnectedServerAccess;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.util.api.logger.Logger;
import com.hp.schemas.ism.servicetransition.configurationmanagement._1.configurationitem.ConfigurationItemType;
import com.hp.schemas.opr.ws.serviceoperation.toolmanagement._1.toolexecution.ToolExecution;

import java.io.Serializable;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.xml.bind.JAXBException;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.RegisteredEventListeners;
import net.sf.ehcache.store.MemoryStoreEvictionPolicy;

import org.apache.commons.lang.StringUtils;
import org.xmlsoap.schemas.ws._2004._08.addressing.EndpointReferenceType;

public class ToolExecutionProviderImpl implements ToolExecutionProvider, Serializable
{
    /**
     * Prefixes keep the entry kinds apart, e.g. "CI:host1" for a CI client versus "host1" for a
     * tool client of the same server.
     */
    private static final String CI_CLIENT_CACHE_PREFIX = "CI:";
    private static final String TOOL_EXECUTION_CACHE_PREFIX = "TE:";

    
    /**
     * Disk overflow and persistence are off, and entries are neither eternal nor limited by idle
     * time, so only the time to live below ends them.
     */
    private final static int DISK_EXPIRY_THREAD_INTERVAL_SECONDS = 0;
    private final static boolean DISK_PERSISTENT = false;
    private final static int TIME_TO_IDLE_SECONDS = 0;
    private final static boolean ETERNAL = false;
    private final static boolean OVERFLOW_TO_DISK = false;
    
    private final static String CACHE_NAME = "omWsClientCache";
    /**
     * At most 10000 entries, with least recently used ones evicted beyond that; each entry lives
     * 60 * 60 = 3600 seconds from its put.
     */
    private final static int MAX_NUM_CACHE_ELEMENTS = 10000;
    private final static long TIME_TO_LIVE_SECONDS = 60 * 60;
    private final static String DISK_STORE_PATH = null;
    
    private final static RegisteredEventListeners REGISTERED_EVENT_LISTENERS = null;
    
    
    private static final Logger s_logger = Logger.get(ToolExecutionProviderImpl.class);
    
    /**
     * Shared by all calls; built in the constructor but only registered with the Ehcache singleton
     * manager when init runs.
     */
    private final Cache m_omWsClientsCache;
    
    /**
     * Opens the sessions that supply server certificates; must be set before a client is created.
     */
    private StoreSessionBuilder m_storeSessionBuilder;

    
    public ToolExecutionProviderImpl()
    {

        m_omWsClientsCache = new Cache(CACHE_NAME, MAX_NUM_CACHE_ELEMENTS, 
                MemoryStoreEvictionPolicy.LRU, OVERFLOW_TO_DISK, DISK_STORE_PATH, 
                DISK_PERSISTENT, TIME_TO_LIVE_SECONDS, TIME_TO_IDLE_SECONDS,
                ETERNAL, DISK_EXPIRY_THREAD_INTERVAL_SECONDS, REGISTERED_EVENT_LISTENERS);
        
    }
    
    /**
     * Registers the cache with the process-wide Ehcache singleton manager; run once before any
     * read or execute call.
     */
    public void init()
    {
        final CacheManager singletonManager = CacheManager.getInstance();
        singletonManager.addCache(m_omWsClientsCache);        
    }
    
    /**
     * Removes the cache by name from the singleton manager, dropping every cached client and
     * execution mapping.
     */
    public void destroy()
    {
        final CacheManager singletonManager = CacheManager.getInstance();
        singletonManager.removeCache(CACHE_NAME);
    }
    
    public void setStoreSessionBuilder(StoreSessionBuilder storeSessionBuilder)
    {
        m_storeSessionBuilder = storeSessionBuilder;
    }
    
    /**
     * Returns null without any remote call when the server is null or the DNS name is null or
     * empty. Otherwise reuses or builds the server's CI client, reads the node, and puts the
     * client back under its key. Any failure, creation included, is rethrown as
     * ActionProviderException with the default details message.
     */
    @Override
    public ConfigurationItemType readNode(String dnsName, final ConnectedServer targetServer)
            throws ActionProviderException
    {
        OmCiWsClient client = null;
        ConfigurationItemType result = null;
        if ((targetServer != null) && (StringUtils.isNotEmpty(dnsName)))
        {
            try
            {

                // The key uses the target server's DNS name, not the node name being read, so one
                // client serves every node of a server.
                Element entry = m_omWsClientsCache.get(CI_CLIENT_CACHE_PREFIX + targetServer.getDnsName());
                if ((null == entry) || (m_omWsClientsCache.isExpired(entry)))
                {
                    client = createOmCiWsClient(targetServer);
                }
                else
                {
                    client = (OmCiWsClient) entry.getValue();
                }
                if (client != null)
                    result = client.readNode(dnsName);
                // Runs after every read, not only after creation, so a client that keeps being
                // used keeps getting a fresh 3600 second life.
                m_omWsClientsCache.put(new Element(CI_CLIENT_CACHE_PREFIX + targetServer.getDnsName(),
                        client));
            }
            catch (final CertificateException e)
            {
                s_logger.debug(e, "Error during retreiving of server certificate");
                throw new ActionProviderException(CommonBundle.ERROR_DEFAULT_DETAILS, e, (Object[]) null);
            }
            catch (final Exception e)
            {
                s_logger.debug(e, "Error during creation of the Wsman client");
                throw new ActionProviderException(CommonBundle.ERROR_DEFAULT_DETAILS, e, (Object[]) null);
            }
        }
        return result;
    }

    /**
     * Returns null without a call when command or server is null. Otherwise it starts the tool,
     * waits, fetches the result from the returned endpoint reference, and stores the client under
     * "TE:" plus the result id. Every exception ends up as ActionProviderException.
     */
    @Override
    public ToolExecution executeTool(final ToolCommand command, final ConnectedServer targetServer) throws ActionProviderException 
    {
        OmToolWsClient client = null;
        EndpointReferenceType resultEpr = null;
        ToolExecution toolResult = null;
        if ((targetServer != null) && (command != null))
        {
            try
            {
                // The bare DNS name entry is written only when a client is created here, so
                // reusing a client does not restart its time to live.
                Element entry = m_omWsClientsCache.get(targetServer.getDnsName());
                if ((null == entry) || (m_omWsClientsCache.isExpired(entry)))
                {
                    client = createOmToolWsClient(targetServer);
                    m_omWsClientsCache.put(new Element(targetServer.getDnsName(),
                            client));
                }
                else
                {
                    client = (OmToolWsClient) entry.getValue();
                }               
                // The 503 WsClientException is caught by the generic handler below and wrapped, so
                // callers never see the status directly.
                if (client == null)
                {
                    s_logger.debug("No Client for WsMan execution");
                    throw new WsClientException(CommonBundle.ERROR_DEFAULT_DETAILS, 503);
                }
                //execute the tool and get back the result
                resultEpr = client.executeTool(command);
                // Fixed 500 ms pause before reading the result; an InterruptedException from it is
                // wrapped like any other failure.
                Thread.sleep(500);
                toolResult = client.getToolExecResult(resultEpr);
                
                // Example: result id "42" stores the client under "TE:42", which getToolExecution
                // can use for 3600 seconds.
                m_omWsClientsCache.put(new Element(ToolExecutionProviderImpl.TOOL_EXECUTION_CACHE_PREFIX + toolResult.getID(), client));
                
                
            }
            catch (final CertificateException e)
            {
                s_logger.error(e, "Error during retreiving of server certificate");
                throw new ActionProviderException(CommonBundle.ERROR_DEFAULT_DETAILS, e, (Object[]) null);
            }
            catch (final Exception e)
            {
                s_logger.error(e, "Error during creation of the Wsman client");
                throw new ActionProviderException(CommonBundle.ERROR_DEFAULT_DETAILS, e, (Object[]) null);
            }
        }
        
        return toolResult;
    }

    /**
     * Finds the client stored by executeTool under "TE:" plus the id. A missing or expired entry
     * is logged at debug level and gives null rather than an exception.
     */
    @Override
    public ToolExecution getToolExecution(String executionId) throws ActionProviderException
    {
        Element entry = m_omWsClientsCache.get(ToolExecutionProviderImpl.TOOL_EXECUTION_CACHE_PREFIX + executionId);
        if(entry != null && !m_omWsClientsCache.isExpired(entry))
        {
            OmToolWsClient client = (OmToolWsClient)entry.getValue();
            try
            {
                return client.getToolExecution(executionId);
            
            }
            catch (Exception e)
            {
                s_logger.error(e, "During fetching the ToolExecution an Exception occured");
                throw new ActionProviderException(CommonBundle.ERROR_DEFAULT_DETAILS, e, (Object[]) null);
            }
        }
        else
        {
            s_logger.debug("No client found for ToolExecution with id:" + executionId);
        }
        
        
        return null;
    }

    /**
     * Reads the certificate through a short-lived session that is closed in finally while still
     * open. A missing stored certificate passes null to the client. The connection port must be
     * non-null, since toString is called on it.
     */
    protected OmToolWsClient createOmToolWsClient(final ConnectedServer server) throws JAXBException, CertificateException
    {
        StoreSession session = m_storeSessionBuilder.createSession();
        X509Certificate x509Certificate = null;
        try
        {
            ConnectedServerAccess connectedServerAccess = session.getConnectedServerAccess();
            Certificate certificate = connectedServerAccess.getServerCertificate(server.getCertificateId());
            x509Certificate = null == certificate ? null : certificate.getCertificate();
        }
        finally
        {
            if (session.isOpen())
            {
                session.close();
            }
        }
        return new OmToolWsClient(server.getUsername(), server.getPassword(), server.getDnsName(), server.getConnectionPort().toString(), server.getUseSecureHTTP(), x509Certificate);
    }
    
    /**
     * Same certificate lookup as createOmToolWsClient; the extra flag is true only when the server
     * type string equals the OMW enum value's string form.
     */
    protected OmCiWsClient createOmCiWsClient(final ConnectedServer server) throws CertificateException,
            JAXBException
    {

        StoreSession session = m_storeSessionBuilder.createSession();
        X509Certificate x509Certificate = null;
        try
        {
            ConnectedServerAccess connectedServerAccess = session.getConnectedServerAccess();
            Certificate certificate = connectedServerAccess.getServerCertificate(server.getCertificateId());
            x509Certificate = null == certificate ? null : certificate.getCertificate();
        }
        finally
        {
            if (session.isOpen())
            {
                session.close();
            }
        }
        return new OmCiWsClient(server.getUsername(), server.getPassword(), server.getDnsName(), server
                .getConnectionPort().toString(), ConnectedServer.ServerTypeEnum.OMW.toString().equals(server.getServerType()), server.getUseSecureHTTP(),
                x509Certificate);
    }
}
