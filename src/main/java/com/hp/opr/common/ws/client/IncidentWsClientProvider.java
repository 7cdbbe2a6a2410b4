/*
 * Resolves an event's origin node to a web-service client for the connected server that should
 * execute its actions, reading connected-server records from the store and caching the built
 * clients. getTargetServer looks up the server by DNS name and follows action-execution-server
 * references until it reaches a server without that redirection. It then builds connection details
 * from that server's port, credentials, HTTPS flag and certificate. getWsClientInstance hands
 * those details to OmIncidentWsStringClientCache. An inner listener, registered in init and
 * removed in destroy, clears the whole cache whenever a ConnectedServer or Certificate is
 * inserted, updated or deleted. Both setters must be called before init.
 */
package com.hp.opr.common.ws.client;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.Certificate;
import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.readonly.ReadOnlyNodeInfo;
import com.hp.opr.common.store.ConnectedServerAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.store.event.HibernateChangeListener;
import com.hp.opr.common.store.event.StoreDeleteEvent;
import com.hp.opr.common.store.event.StoreDeleteListener;
import com.hp.opr.common.store.event.StoreEvent;
import com.hp.opr.common.store.event.StoreInsertEvent;
import com.hp.opr.common.store.event.StoreInsertListener;
import com.hp.opr.common.store.event.StoreUpdateEvent;
import com.hp.opr.common.store.event.StoreUpdateListener;
import com.hp.opr.util.api.logger.Logger;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class IncidentWsClientProvider {
	
	private static final Logger s_log = Logger.get(IncidentWsClientProvider.class);
	
	/**
	 * Shared by all lookups and cleared as a whole by evictAll when relevant store data changes.
	 */
	private final OmIncidentWsStringClientCache m_wsClientCache;
	private StoreSessionBuilder m_storeSessionBuilder;
	private HibernateChangeListener m_hbnChangeListener;
	/**
	 * A single listener instance serves all three event kinds, so destroy can remove exactly the
	 * object that init added.
	 */
	private final DbChangeListener m_dbListener = new DbChangeListener();
	
	public IncidentWsClientProvider() {
		this.m_wsClientCache = new OmIncidentWsStringClientCache();
	}
	
	/**
	 * Requires setHibernateChangeListener to have been called first, or the first registration
	 * fails on a null field.
	 */
	public void init() {
		m_hbnChangeListener.addDeleteListener(m_dbListener);
		m_hbnChangeListener.addInsertListener(m_dbListener);
		m_hbnChangeListener.addUpdateListener(m_dbListener);
	}
	
	public void destroy() {
		m_hbnChangeListener.removeDeleteListener(m_dbListener);
		m_hbnChangeListener.removeInsertListener(m_dbListener);
		m_hbnChangeListener.removeUpdateListener(m_dbListener);
	}
	
	public void setStoreSessionBuilder(StoreSessionBuilder storeSessionBuilder) {
		this.m_storeSessionBuilder = storeSessionBuilder;
		
	}

	public void setHibernateChangeListener(HibernateChangeListener hbnChangeListener) {
		this.m_hbnChangeListener = hbnChangeListener;
	
	}
	
	/**
	 * @param origin
	 * @return the WsclientObject corresponding to dnsName.
	 * 			null if target not present in ConnectedServers
	 * @throws WsClientException 
	 */
	public OmIncidentWsStringClient getWsClientInstance(ReadOnlyNodeInfo origin) throws WsClientException {
		OmIncidentWsStringClient client = null;
		// A null origin or a missing DNS name yields null rather than an exception;
		// ActionProviderImpl turns that null into an error.
		if (origin != null && origin.getDnsName() != null) {
			WsConnectionDetails target = getTargetServer(origin.getDnsName());
			if (target != null) {
				client = m_wsClientCache.getWsClientInstance(target);
			}
		}
		return client;
	}

	/**
	 * @param dnsName
	 * @return null if not found
	 * @throws WsClientException
	 */
	public WsConnectionDetails getTargetServer(String dnsName) throws WsClientException {
		WsConnectionDetails server = null;
		StoreSession session = null;
		try {
			// A new session is opened on every call and is closed in the finally block only if it
			// is still open.
			session = m_storeSessionBuilder.createSession();
			ConnectedServerAccess connectedServerAccess = session.getConnectedServerAccess();
			ConnectedServer connectedServer = connectedServerAccess.getServerByDnsName(dnsName);
			// Records each server whose redirection has been followed. If add returns false, the
			// references loop, for example A to B and back to A: A is seen a second time and a 500
			// error carrying A's id is thrown.
			Set<ConnectedServer> visited = new HashSet<ConnectedServer>();
			
			// referencing logic
			// if some connected server uses another server as primary, than this
			// primary is got as destination. 
			while( connectedServer != null &&
				   connectedServer.isUseActionExecutionServer() != null &&
				   connectedServer.isUseActionExecutionServer()	) {
				// false means cycle, so throw error
				if (!visited.add(connectedServer)) {
					//cycle is detected
					throw new WsClientException(CommonBundle.ERROR_CYCLE_IN_CONNECTED_SERVERS, Integer.valueOf(500), connectedServer.getId());
				} 
				UUID actionExecutionServerId = connectedServer.getActionExecutionServerId();
				// If this lookup yields null, the loop ends and the method returns null.
				connectedServer = connectedServerAccess.getServer(actionExecutionServerId);
			}
			
			// Null here means nothing was found for the DNS name or along the reference chain, so
			// the result stays null.
			if (connectedServer != null) {
				// A missing port stays null instead of becoming the text "null".
				String port = connectedServer.getConnectionPort() == null ? null : connectedServer.getConnectionPort().toString();
				Certificate certificate = connectedServerAccess.getServerCertificate(connectedServer.getCertificateId());
				X509Certificate x509Certificate = certificate == null ? null : certificate.getCertificate();
				// A missing HTTPS flag is treated as plain HTTP.
				boolean useHttps = connectedServer.isUseSecureHTTP() != null?connectedServer.isUseSecureHTTP():false;
				// The details use the DNS name of the last server reached, so a redirected request
				// goes to the action execution server and not to the event's origin.
				server = new WsConnectionDetails(connectedServer.getDnsName(), 
						port, 
						connectedServer.getUsername(), 
						connectedServer.getPassword(), 
						useHttps,
						x509Certificate);
			}
		} catch (CertificateException e) {
			s_log.warn(e, "Certificate specified for Connected Server with DNS name '", dnsName, "' is invalid.");
			// An unreadable stored certificate is reported with code 400 and the DNS name as the
			// message argument.
			throw new WsClientException(CommonBundle.ERROR_INVALID_CERTIFICATE, e, Integer.valueOf(400), dnsName);
		} catch (StoreAccessException e) {
			s_log.warn(e, "Error while getting connected server from DB");
			// Store failures are reported with code 503.
			throw new WsClientException(CommonBundle.ERROR_DEFAULT_FOR_DB, e, Integer.valueOf(503));
		} finally {
			if ((session != null) && (session.isOpen())) {
				session.close();
			}
		}
		
		return server;
	}

	/**
	 * Drops every cached client, because store events are not matched to particular servers.
	 */
	private void evictAll() {
		m_wsClientCache.clearCache();
	}
	
	/**
	 * Listens to DB events for creating, deleting or updating ConnectedServer or
	 * Certificate object. When an event for any of these is received it evicts
	 * all cache entries
	 */
	private final class DbChangeListener implements StoreDeleteListener, StoreUpdateListener, StoreInsertListener {

		@Override
		public void entitiesDeleted(List<StoreDeleteEvent> storeDeleteEvents) {
			processEvents(storeDeleteEvents);
		}

		@Override
		public void entitiesUpdated(List<StoreUpdateEvent> storeUpdateEvents) {
			processEvents(storeUpdateEvents);
		}

		@Override
		public void entitiesInserted(List<StoreInsertEvent> storeInsertEvents) {
			processEvents(storeInsertEvents);
		}
		
		/**
		 * Processes the received events (all entity type)
		 * and evicts cache entries of the caches if the entity is a ConnectedServer
		 * or Certificate
		 */
		private void processEvents(List<? extends StoreEvent> storeEvents) {
			// One matching entity is enough to clear the cache, and entities of any other type are
			// ignored. An empty list clears nothing.
			boolean evictAll = false;
			for (StoreEvent event : storeEvents) {
				PersistentObject entity = event.getEntity();
				if (entity instanceof ConnectedServer
						|| entity instanceof Certificate) {
					// one of the events affects one of out entities
					evictAll = true;
					// optimize by jumping out of the loop
					break;
				}
			}
			if (evictAll) {
				IncidentWsClientProvider.this.evictAll();
			}
		}
	}

}
