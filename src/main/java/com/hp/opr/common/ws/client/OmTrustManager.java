/*
 * Decides whether the peers of outgoing TLS connections are trusted. Built with a pinned server
 * certificate, it accepts a server chain only when the chain's first certificate equals that
 * certificate and every certificate is within its validity period. Built without one, it hands
 * server checks to the platform's default X509 trust manager. Client chains are checked only for
 * their validity dates. A static helper installs an instance on an HttpsURLConnection through a
 * fresh TLS SSLContext, and another helper sets that connection's host name verifier.
 */
package com.hp.opr.common.ws.client;

import com.hp.opr.util.api.logger.Logger;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class OmTrustManager implements TrustManager, X509TrustManager
{
   // PUBLIC methods ============================================================

   public OmTrustManager()
   {
      // Leaves the pinned certificate null, so checkServerTrusted will delegate to the default
      // trust manager.
      this(null);
   }

   public OmTrustManager(final X509Certificate trustedServerCertificate)
   {
      // The field is final, so each instance stays in one mode for its lifetime: pinned if this is
      // non-null, default trust if it is null.
      m_trustedServerCertificate = trustedServerCertificate;
   }

   @Override
   public X509Certificate[] getAcceptedIssuers()
   {
      return null;
   }

   // PRIVATE methods ===========================================================

   private boolean isServerTrusted(final X509Certificate[] certs) throws CertificateException
   {
      // Set to false by either catch below; the exception also ends the loop, so no certificate
      // after the first out-of-date one is checked.
      boolean allCertsValid = true;
      // With no pinned certificate the match test counts as passed up front, which leaves only the
      // date checks.
      boolean serverCertFound = m_trustedServerCertificate == null;

      try
      {
         for (X509Certificate cert : certs)
         {
            cert.checkValidity();
            // The reference test against certs[0] limits the equals call to the first chain entry.
            // Because checkValidity runs first, an out-of-date first certificate throws before
            // this comparison, and serverCertFound stays false.
            if (!serverCertFound && cert == certs[0])
               serverCertFound = cert.equals(m_trustedServerCertificate);
         }
      }
      catch (CertificateExpiredException e)
      {
         allCertsValid = false;
      }
      catch (CertificateNotYetValidException e)
      {
         allCertsValid = false;
      }

      // An empty chain with a pinned certificate also ends here, because the loop never runs.
      // Example with pinned P: the chain [S, CA] where S differs from P throws here; the chain [P,
      // CA] where CA has expired returns false instead.
      if (!serverCertFound)
         throw new CertificateException("Server certificate is not trusted.");

      return allCertsValid;
   }

   private static X509TrustManager getDefaultTrustManager() throws CertificateException
   {
      try
      {
         // Initialising the factory with a null KeyStore makes it use the JVM's default trust
         // store.
         TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         factory.init((KeyStore) null);
         for (TrustManager tm : factory.getTrustManagers())
         {
            if (tm instanceof X509TrustManager)
               return (X509TrustManager) tm;
         }
      }
      catch (GeneralSecurityException e)
      {
         // Wraps algorithm and key store failures so that callers only have to handle
         // CertificateException.
         throw new CertificateException(e);
      }
      // Reached when none of the factory's managers implements X509TrustManager.
      throw new CertificateException("No default X509 trust manager available.");
   }

   private boolean isClientTrusted(final X509Certificate[] certs)
   {
      // Returns false as soon as one certificate is outside its validity period; an empty array
      // returns true.
      boolean allCertsValid = true;

      try
      {
         for (X509Certificate cert : certs)
         {
            cert.checkValidity();
         }
      }
      catch (CertificateExpiredException e)
      {
         allCertsValid = false;
      }
      catch (CertificateNotYetValidException e)
      {
         allCertsValid = false;
      }

      return allCertsValid;
   }

   // X509TrustManager methods ==================================================

   @Override
   public void checkServerTrusted(final X509Certificate[] certs, final String authType) throws CertificateException
   {
      if (m_trustedServerCertificate == null)
      {
         // A new default manager is looked up on every call, and any exception it throws reaches
         // the caller unchanged.
         getDefaultTrustManager().checkServerTrusted(certs, authType);
         return;
      }
      // If the pinned certificate does not match, isServerTrusted has already thrown; a false
      // result here means it matched but some certificate was out of date.
      if (!isServerTrusted(certs))
         throw new CertificateException("Server certificate is not trusted.");
   }

   @Override
   public void checkClientTrusted(final X509Certificate[] certs, final String authType) throws CertificateException
   {
      // authType is not used, so every key exchange type gets the same date check.
      if (!isClientTrusted(certs))
         throw new CertificateException("Client certificate is not trusted.");

   }

   // PUBLIC/PACKAGE STATIC methods =============================================

   public static void disableHostNameVerification(HttpsURLConnection connection)
   {
      // Accepts every host name
      HostnameVerifier hv = new HostnameVerifier()
      {
         @Override
         public boolean verify(String urlHostName, SSLSession session)
         {
            return true;
         }
      };
      // The verifier is set on this one connection only and does not change the default used by
      // other connections.
      connection.setHostnameVerifier(hv);
   }

   public static void trustHttpsServerCertificate(HttpsURLConnection connection, final X509Certificate serverCertificate)
   {
      TrustManager[] trustManagers = new TrustManager[1];
      // A null serverCertificate puts the new manager in default-trust mode.
      TrustManager trustManager = new OmTrustManager(serverCertificate);
      trustManagers[0] = trustManager;

      try
      {
         SSLContext sslContext  = SSLContext.getInstance("TLS");
         // Null key managers and a null random source make the SSLContext fall back to the
         // provider's defaults for both.
         sslContext.init(null, trustManagers, null);
         connection.setSSLSocketFactory(sslContext.getSocketFactory());
      }
      catch (KeyManagementException e)
      {
         // Failures are only logged: the connection keeps its earlier socket factory, and the
         // caller gets no signal.
         s_logger.error(e, "Error during SSL certificate processing");
      }
      catch (NoSuchAlgorithmException e)
      {
         s_logger.error(e, "Error during SSL certificate processing");
      }
   }

   // ===========================================================================

   // PRIVATE FIELDS ============================================================

   private final X509Certificate m_trustedServerCertificate;

   private final static Logger s_logger = Logger.get(OmTrustManager.class);

   // ===========================================================================

}
