/*
 * Reads and writes connected-server records and their certificates by delegating every call to a
 * shared StoreSessionImpl. List lookups run named queries, and lookups by identifier load by
 * primary key. Lookups by name or DNS name build a Criteria with a case-insensitive equality
 * restriction and expect at most one match.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.Certificate;
import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.store.ConnectedServerAccess;
import com.hp.opr.common.store.StoreAccessException;

import java.util.List;
import java.util.UUID;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Restrictions;

public class ConnectedServerAccessImpl implements ConnectedServerAccess
{
    /**
     * This class never opens or closes the session, so transaction boundaries belong to whoever
     * owns the session.
     */
    private final StoreSessionImpl m_storeSession;

    public ConnectedServerAccessImpl(StoreSessionImpl storeSession)
    {
        m_storeSession = storeSession;
    }

    @Override
    public List<ConnectedServer> getServers()
    {
        return m_storeSession.getNamedQuery("all-connectedServers").list();
    }

    @Override
    public List<ConnectedServer> getServers(ConnectedServer.ServerTypeEnum type)
    {
        // The enum's toString() text is bound to the "type" parameter, so the stored column has to
        // hold exactly that text.
        return m_storeSession.getNamedQuery("all-connectedServersOfType").setString("type",
            type.toString()).list();
    }

    @Override
    public List<ConnectedServer> getOmServers()
    {
        return m_storeSession.getNamedQuery("all-omConnectedServers").list();
    }

    @Override
    public List<ConnectedServer> getExternalProcessServers()
    {
        // Reuses the typed query with EXTERNAL_PROCESS rather than running a named query of its
        // own.
        return getServers(ConnectedServer.ServerTypeEnum.EXTERNAL_PROCESS);
    }

    @Override
    public void saveServer(ConnectedServer instance)
    {
        m_storeSession.save(instance);
    }

    @Override
    public void updateServer(ConnectedServer instance)
    {
        m_storeSession.update(instance);
    }

    @Override
    public ConnectedServer getServer(UUID id)
    {
        // A null id returns null without reaching the session lookup.
        if (id == null)
            return null;

        return (ConnectedServer) m_storeSession.get(ConnectedServer.class, id);
    }

    @Override
    public Certificate getServerCertificate(UUID id)
    {
        if (id == null)
            return null;

        // The UUID goes straight to the Certificate lookup; no ConnectedServer is loaded first.
        return (Certificate) m_storeSession.get(Certificate.class, id);
    }

    @Override
    public ConnectedServer getServer(String serverName)
    {
        if (serverName == null)
            return null;
        try
        {
            Criteria criteria = m_storeSession.createCriteria(ConnectedServer.class);
            // Because the match ignores case, "Server1" and "SERVER1" find the same row; if more
            // than one row matches, uniqueResult throws a HibernateException, which is rewrapped
            // below.
            criteria.add(Restrictions.eq("name", serverName).ignoreCase());
            ConnectedServer instance = (ConnectedServer) criteria.uniqueResult();
            return instance;
        }
        catch (HibernateException e)
        {
            // Hibernate failures reach callers as StoreAccessException, with the original
            // exception as the cause.
            throw new StoreAccessException("Error while retrieving ConnectedServer from DB", e);
        }

    }

    @Override
    public ConnectedServer getServerByDnsName(String dnsName)
    {
        try
        {
            Criteria criteria = m_storeSession.createCriteria(ConnectedServer.class);
            // The DNS name is matched case-insensitively, like the name lookup; two rows with
            // equal DNS names make uniqueResult fail, and that failure surfaces as
            // StoreAccessException.
            criteria.add(Restrictions.eq("dnsName", dnsName).ignoreCase());
            ConnectedServer connectedServer = (ConnectedServer) criteria.uniqueResult();
            return connectedServer;
        }
        catch (HibernateException e)
        {
            throw new StoreAccessException("Error while retrieving connected server by dns name from database", e);
        }
    }
}
