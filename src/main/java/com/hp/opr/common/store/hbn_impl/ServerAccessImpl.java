package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.csa.Server;
import com.hp.opr.common.store.ServerAccess;

import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * The servers of the certificate server authority: gateway servers (GWS) and data processing
 * servers (DPS), each known by its host name.
 */
class ServerAccessImpl implements ServerAccess {

	private final StoreSessionImpl m_storeSession;

	public ServerAccessImpl(StoreSessionImpl storeSession) {
		m_storeSession = storeSession;
	}

	@Override
	public void storeServer(Server server) {
		m_storeSession.saveOrUpdate(server);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Server> getAllServers() {
		return m_storeSession.createCriteria(Server.class).addOrder(Order.asc("host")).list();
	}

	/**
	 * @return the server of this host name, or null.
	 */
	@Override
	public Server getServer(String name) {
		return (Server) m_storeSession.createCriteria(Server.class).add(Restrictions.eq("host", name)).uniqueResult();
	}

	@Override
	public List<Server> getAllDPS() {
		return getServersOfType(Server.ServerType.DPS);
	}

	@Override
	public List<Server> getAllGWS() {
		return getServersOfType(Server.ServerType.GWS);
	}

	@Override
	public void deleteServer(Server server) {
		m_storeSession.delete(server);
	}

	@SuppressWarnings("unchecked")
	private List<Server> getServersOfType(Server.ServerType type) {
		return m_storeSession.createCriteria(Server.class).add(Restrictions.eq("serverTypeInt", type.ordinal()))
				.addOrder(Order.asc("host")).list();
	}
}
