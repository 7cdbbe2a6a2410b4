/*
 * A persistent server entry with a host name and a server type, where the type is stored as an int
 * ordinal of ServerType. The copy constructor backs cloneForSerialization and carries over the id,
 * version, host and the raw type int.
 */
package com.hp.opr.common.model.csa;

import com.hp.opr.common.model.PersistentObject;

public class Server extends PersistentObject
{
    private static final long serialVersionUID = 3170496598546013676L;

    /**
     * The type is persisted as the ordinal, so GWS is 0 and DPS is 1. Reordering or inserting
     * constants would change the meaning of values that are already stored.
     */
    public enum ServerType
    {
        GWS,
        DPS
    };

    private String m_host;
    private int    m_serverType;

    public Server()
    {

    }

    public Server(Server server)
    {
        super(server.getId());
        setVersion(server.getVersion());
        m_host = server.getHost();
        m_serverType = server.getServerTypeInt();
    }

    public String getHost()
    {
        return m_host;
    }

    public void setHost(String host)
    {
        m_host = host;
    }

    public ServerType getServerType()
    {
        // The stored int is used as an array index. 1 gives DPS, and a value outside 0..1 set
        // through setServerTypeInt throws ArrayIndexOutOfBoundsException.
        return ServerType.values()[m_serverType];
    }

    public void setServerType(ServerType serverType)
    {
        this.m_serverType = serverType.ordinal();
    }

    public void setServerTypeInt(int serverType)
    {
        this.m_serverType = serverType;
    }
    public int getServerTypeInt()
    {
        return this.m_serverType;
    }

    @Override
    public PersistentObject cloneForSerialization()
    {
        return new Server(this);
    }


}
