package com.hp.opr.common.ws.client;

import java.security.cert.X509Certificate;
import java.util.Objects;

/**
 * How a peer server's web services are reached: host, port, user and encrypted password, whether
 * HTTPS is used and the certificate the server must present. Clients are cached by these details,
 * so two objects with the same details are equal.
 */
public class WsConnectionDetails
{
    private final String m_host;
    private final String m_port;
    private final String m_user;
    private final String m_password;
    private final boolean m_https;
    private final X509Certificate m_trustedServerCertificate;

    public WsConnectionDetails(String host, String port, String user, String encPassword, boolean https,
            X509Certificate trustedServerCertificate)
    {
        m_host = host;
        m_port = port;
        m_user = user;
        m_password = encPassword;
        m_https = https;
        m_trustedServerCertificate = trustedServerCertificate;
    }

    public String getHost()
    {
        return m_host;
    }

    public String getPort()
    {
        return m_port;
    }

    public String getUser()
    {
        return m_user;
    }

    /**
     * @return the password, encrypted as it is stored
     */
    public String getPassword()
    {
        return m_password;
    }

    public boolean usesHttps()
    {
        return m_https;
    }

    /**
     * @return the certificate the server must present, or null to use the default trust
     */
    public X509Certificate getTrustedServerCertificate()
    {
        return m_trustedServerCertificate;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof WsConnectionDetails))
        {
            return false;
        }
        WsConnectionDetails other = (WsConnectionDetails) obj;
        return m_https == other.m_https && Objects.equals(m_host, other.m_host) && Objects.equals(m_port, other.m_port)
                && Objects.equals(m_user, other.m_user) && Objects.equals(m_password, other.m_password)
                && Objects.equals(m_trustedServerCertificate, other.m_trustedServerCertificate);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(m_host, m_port, m_user, m_password, Boolean.valueOf(m_https), m_trustedServerCertificate);
    }
}
