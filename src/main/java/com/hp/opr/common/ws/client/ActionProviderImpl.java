/*
 * Forwards start and stop requests for an event's automatic and operator actions to the
 * web-service client of the server the event came from. Each action method resolves a client from
 * the origin node through the injected IncidentWsClientProvider and calls the matching client
 * method with the event id. Any WsClientException is rethrown as an ActionProviderException. The
 * provider must be set through setWsClientProvider before init runs, because init rejects a
 * missing provider.
 */
package com.hp.opr.common.ws.client;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.readonly.ReadOnlyNodeInfo;
import com.hp.opr.util.api.logger.Logger;

import java.util.UUID;

public class ActionProviderImpl implements ActionProvider {

	
	private static final Logger s_logger = Logger.get(ActionProviderImpl.class);
	
	private IncidentWsClientProvider m_wsClientProvider;
	
	/**
	 * Call after setWsClientProvider; without a provider every action call would fail on the null
	 * field.
	 */
	public void init() {
		if (m_wsClientProvider == null) {
			throw new IllegalStateException("IncidentWSClientProvider is null");
		}
	}
	
	public void setWsClientProvider(IncidentWsClientProvider wsClientProvider) {
		m_wsClientProvider = wsClientProvider;
	}
	
	@Override
	public void startAutomaticAction(UUID id, ReadOnlyNodeInfo origin)
			throws ActionProviderException {
		// The id must be non-null, since toString is called before the client is looked up.
		s_logger.debug("startAutomaticAction called for eventId: " + id.toString());
		try {
			OmIncidentWsStringClient wsClient = getWsClientForEvent(origin);
			wsClient.startAutomaticAction(id);
		} catch (WsClientException e) {
			// createFrom copies the message key and arguments of the client exception and keeps
			// that exception as the cause, so callers see the same localized message.
			throw ActionProviderException.createFrom(e);
		} 
	}

	@Override
	public void startOperatorAction(UUID id, ReadOnlyNodeInfo origin)
			throws ActionProviderException {
		s_logger.debug("startOperatorAction called for eventId: " + id.toString());
		try {
			OmIncidentWsStringClient wsClient = getWsClientForEvent(origin);
			wsClient.startOperatorAction(id);
		} catch (WsClientException e) {
			throw ActionProviderException.createFrom(e);
		} 
		
	}

	@Override
	public void stopAutomaticAction(UUID id, ReadOnlyNodeInfo origin)
			throws ActionProviderException {
		s_logger.debug("stopAutomaticAction called for eventId: " + id.toString());
		OmIncidentWsStringClient wsClient = null;
		try {
			wsClient = getWsClientForEvent(origin);
			wsClient.stopAutomaticAction(id);
		} catch (WsClientException e) {
			throw ActionProviderException.createFrom(e);
		}
	}

	@Override
	public void stopOperatorAction(UUID id, ReadOnlyNodeInfo origin)
			throws ActionProviderException {
		s_logger.debug("stopOperatorAction called for eventId: " + id.toString());
		try {
			OmIncidentWsStringClient wsClient = getWsClientForEvent(origin);
			wsClient.stopOperatorAction(id);
		} catch (WsClientException e) {
			throw ActionProviderException.createFrom(e);
		}
	}
	
	/**
	 * Method that returns wsClient instance for the specified event origin
	 * @param origin
	 * @return OmIncidentWsStringClient corresponding to the RON of the origin. 
	 * @throws WsClientException if the wsClient is not resolvable 
	 */
	private OmIncidentWsStringClient getWsClientForEvent(ReadOnlyNodeInfo origin) throws WsClientException{
		// A null result covers a null origin, an origin with no DNS name and a DNS name with no
		// matching connected server. Each of these becomes the same not-resolvable error with code
		// 404.
		OmIncidentWsStringClient wsClient = m_wsClientProvider.getWsClientInstance(origin);
		if (wsClient == null) {
			throw new WsClientException(CommonBundle.EVENT_ORIGINATING_SERVER_NOTRESOLVABLE,Integer.valueOf(404));
		}	
		
		return wsClient;
	}

}
