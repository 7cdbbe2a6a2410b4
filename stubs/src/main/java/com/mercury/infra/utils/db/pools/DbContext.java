// Stand-in for the hosting platform's description of a database to connect to.
package com.mercury.infra.utils.db.pools;

/**
 * Holds a database's connection details as given to the constructor; the getters return them
 * unchanged, with no checks.
 */
public class DbContext {

    private final DBType m_dbType;
    private final String m_hostName;
    private final String m_server;
    private final String m_port;
    private final String m_dbName;
    private final String m_sid;
    private final String m_userName;
    private final String m_password;

    public DbContext(DBType dbType, String hostName, String server, String port, String dbName, String sid,
            String userName, String password) {
        m_dbType = dbType;
        m_hostName = hostName;
        m_server = server;
        m_port = port;
        m_dbName = dbName;
        m_sid = sid;
        m_userName = userName;
        m_password = password;
    }

    public DBType getDbTypeEnum() {
        return m_dbType;
    }

    public String getHostName() {
        return m_hostName;
    }

    public String getServer() {
        return m_server;
    }

    public String getPort() {
        return m_port;
    }

    public String getDbName() {
        return m_dbName;
    }

    public String getSid() {
        return m_sid;
    }

    public String getUserName() {
        return m_userName;
    }

    public String getPassword() {
        return m_password;
    }
}
