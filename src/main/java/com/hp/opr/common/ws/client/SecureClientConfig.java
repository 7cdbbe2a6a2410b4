/*
 * Wink client configuration whose connection handler is a SecureHttpURLConnectionHandler carrying
 * an optional pinned server certificate; the no-argument constructor passes null.
 */
package com.hp.opr.common.ws.client;

import java.security.cert.X509Certificate;

import org.apache.wink.client.ClientConfig;
import org.apache.wink.client.handlers.ConnectionHandler;

public class SecureClientConfig extends ClientConfig
{
   // PUBLIC methods ============================================================

   public SecureClientConfig()
   {
      this(null);
   }

   public SecureClientConfig(final X509Certificate trustedServerCertificate)
   {
      m_trustedServerCertificate = trustedServerCertificate;
   }

   // PROTECTED methods =========================================================

   /* (non-Javadoc)
    * @see org.apache.wink.client.ClientConfig#getConnectionHandler()
    */
   @Override
   protected ConnectionHandler getConnectionHandler()
   {
      // A new handler is built on every call, and each one gets the same certificate held by this
      // configuration.
      return new SecureHttpURLConnectionHandler(m_trustedServerCertificate);
   }

   // ===========================================================================

   // PRIVATE FIELDS ============================================================

   private final X509Certificate m_trustedServerCertificate;

   // ===========================================================================
}
