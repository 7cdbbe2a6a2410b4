/*
 * Keeps trusted certificates consistent between the database's ServerKeyStore record and the local
 * OV keystore, referred to here as LCore. init starts the OV runtime for the server resource
 * group. Unless this is a gateway process on a TYPICAL install, init also registers for
 * certificate configuration changes, starts a thread that refreshes configuration every two
 * minutes, and runs a first reconciliation. Reconciliation compares an MD5 digest of the installed
 * trusted certificates with the digest stored in the database. On a mismatch, the modification
 * dates decide whether the database overwrites the local trusts or the other way round.
 */
package com.hp.opr.common.trustsynchronizer;

import com.hp.opr.common.certificatehandler.CertificateHandler;
import com.hp.opr.common.model.ServerKeyStore;
import com.hp.opr.common.store.ServerKeyStoreAccess;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.util.BsmEnvironment;
import com.hp.opr.util.api.logger.Logger;
import com.hp.ov.sec.core.Base64;
import com.hp.ov.sec.core.OvKeyStore;
import com.hp.ov.sec.core.OvKeyStoreException;
import com.hp.ov.xpl.config.ChangedConfiguration;
import com.hp.ov.xpl.config.ConfigBase;
import com.hp.ov.xpl.config.ConfigChangeHandler;
import com.hp.ov.xpl.config.ConfigNamespace;
import com.hp.ov.xpl.config.Configuration;
import com.hp.ov.xpl.runtime.App;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrustHandler implements ConfigChangeHandler
{

  private static final String CERTIFICATES_XPL_NAMESPACE = "sec.cm.certificates";
  private static final String SERVER_RG = "server";
  private static final String TRUSTS_CHANGED_KEY = "LAST_TRUSTED_CERT_UPDATE";
  private final StoreSessionBuilder m_storeSessionBuilder;
  private final boolean m_isGatewayProcess;
  private static final Logger s_log = Logger.get( TrustHandler.class );
  private ConfigNamespace m_configNamespace = null;
  private Updater m_updater = null;
  /**
   * Set by init; destroy checks it for null so it tolerates being called without init.
   */
  private BsmEnvironment.InstallType m_installType = null;
  
  public TrustHandler( StoreSessionBuilder storeSessionBuilder, boolean isGatewayProcess )
  {
    m_storeSessionBuilder = storeSessionBuilder;
    m_isGatewayProcess = isGatewayProcess;
  }
  
  public void init()
  {
    App.Options opts = new App.Options();
    opts.setOVResourceGroup( SERVER_RG );
    String[] args = {""};
    // The runtime is initialized in every process, before and regardless of the
    // gateway/install-type check.
    App.init( args, opts );
    m_installType = BsmEnvironment.getInstallType();
    if (!m_isGatewayProcess || !m_installType.equals(BsmEnvironment.InstallType.TYPICAL)) 
    {
      m_configNamespace = new ConfigNamespace(CERTIFICATES_XPL_NAMESPACE, SERVER_RG);
      m_configNamespace.register(this);
      m_updater = new Updater();
      m_updater.start();
      updateTrustsIfChangedEitherInDbOrInLCore(m_storeSessionBuilder);
    }
  }
  
  public void destroy()
  {
    // The null checks let destroy run after an init that took the gateway/TYPICAL path or never
    // ran, since those fields then stay null.
    if (!m_isGatewayProcess || m_installType == null || !m_installType.equals(BsmEnvironment.InstallType.TYPICAL)) 
    {
      if (m_configNamespace != null) 
      {
        m_configNamespace.unregister( this );
      }
      if (m_updater != null) 
      {
        m_updater.interrupt();
      }
    }
  }
  
  /**
   * Invoked through the ConfigChangeHandler registration whenever the certificate namespace
   * reports a change.
   */
  public void update(ChangedConfiguration certConfig)
  {
    updateTrustsIfChangedEitherInDbOrInLCore(m_storeSessionBuilder);
  }
  
  /**
   * Synchronized on the class, so calls from the config callback, the store listener and init run
   * one at a time. Returns false when no session is obtained, when the database holds no trusted
   * certificates, or when the digests match. Returns true after either sync direction is taken,
   * even if storing to the database fails, because that result is not checked.
   */
  public synchronized static boolean updateTrustsIfChangedEitherInDbOrInLCore(StoreSessionBuilder storeSessionBuilder)
  {
    boolean changeDetected = false;
    StoreSession session = storeSessionBuilder.createSession(true);
    if (session != null) 
    {
      try {
        ServerKeyStoreAccess keyStoreAccess = session.getServerKeyStoreAccess();
        List<ServerKeyStore> certificates = null;
        certificates = keyStoreAccess.getTrustedCertificates();
        // With no trusted record in the database nothing is synced, so this method never creates
        // the first database record.
        if (certificates != null && !certificates.isEmpty())
        {
          // Only the first record is compared and used.
          ServerKeyStore storedCert = certificates.get(0);
          CertificateHandler certHandler = new CertificateHandler();
          String certDigest = getDigestOfInstalledTrusts();
          String storedCertDigest = null;
          Date storedDate = null;
          if (storedCert != null)
          {
            storedCertDigest = storedCert.getDigest();
            storedDate = storedCert.getDateModified();
          }
          // A mismatch is any missing or empty stored digest, or a stored digest that differs from
          // the local one. This includes a local digest of null when computing it failed.
          if (storedCertDigest == null || storedCertDigest.length() < 1 || !storedCertDigest.equals(certDigest)) 
          {
            Date lcoreDate = retrieveTrustModifiedDateFromLCore();
            if (s_log.isDebugEnabled())
            {
              if (lcoreDate != null)
              {
                s_log.debug("Date of trusts from LCore: ", lcoreDate.toString());
              }
              if (storedDate != null)
              {
                s_log.debug("Date of trusts from DB:    ", storedDate.toString());
              }
            }
            // The database wins only if both dates exist, its date is not before the LCore date
            // (equal counts as database newer), and it has a digest. A missing or unparseable
            // LCore date therefore sends the LCore trusts to the database.
            if (storedDate != null && lcoreDate != null && !storedDate.before(lcoreDate) && storedCertDigest != null && storedCertDigest.length() >= 1)
            {
              s_log.debug("updating trusts in LCore since DB is newer");
              // The database certificates are loaded into the handler first, and existing local
              // trusts are removed before the import. Local trusts are therefore replaced, not
              // merged.
              certHandler.setTrustedCertificates(storedCert);
              removeTrusts();
              certHandler.importTrustedCertificates("trustsTemp");
              if (storedCertDigest==null || storedCertDigest.length() < 1)
              {
                updateTrustsInDBWithDigest(session, certHandler);
              }
            }
            else
            {
              s_log.debug("updating trusts in DB since LCore is newer");
              updateTrustsInDBWithDigest(session,certHandler);
            }
            changeDetected = true;
          }
        }
      } finally
      {
        // Runs even when an exception escapes, so the session is closed on failure too.
        if (session.isOpen())
        {
          session.close();
        }
      }
    }
    return changeDetected;
  }
  
  /**
   * Reads the trusts from LCore and stamps them with the current local digest and the LCore date
   * before storing them. The next comparison then matches unless either side changes. Returns
   * false if LCore yields no trusts.
   */
  public static boolean updateTrustsInDBWithDigest(StoreSession storeSession, CertificateHandler certHandler)
  {
    boolean successfullyUpdatedTrustedCertificatesInDB = false;
    ServerKeyStore trustedCertificates = certHandler.retrieveTrustsFromLcore();
    if (trustedCertificates != null)
    {
      trustedCertificates.setDigest(getDigestOfInstalledTrusts());
      trustedCertificates.setDateModified(retrieveTrustModifiedDateFromLCore());
      certHandler.setTrustedCertificates(trustedCertificates);
      successfullyUpdatedTrustedCertificatesInDB = certHandler.storeTrustsToDB(storeSession);
    }
    return successfullyUpdatedTrustedCertificatesInDB;
  }

  public static Date retrieveTrustModifiedDateFromLCore()
  {
    // The pattern expects English day and month abbreviations, 24-hour time and a four-digit year.
    // A missing value or a parse failure returns null, which makes the caller favor LCore.
    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
    // Opens its own namespace rather than using the registered instance, so this static method
    // works without init.
    ConfigNamespace configNamespace = new ConfigNamespace(CERTIFICATES_XPL_NAMESPACE, SERVER_RG);
    Configuration configuration = configNamespace.open();
    String lcoreTextDate = configuration.getValue(TRUSTS_CHANGED_KEY);
    s_log.debug("Date retrieved from LCore: ", lcoreTextDate);
    Date lcoreDate = null;
    if (lcoreTextDate != null) 
    {
      try {
        lcoreDate = dateFormat.parse( lcoreTextDate );
      } catch( ParseException e )
      {
        s_log.error(e, "Couln't parse date of ", TRUSTS_CHANGED_KEY, " in xpl namespace: ", CERTIFICATES_XPL_NAMESPACE, " String to parse:", lcoreTextDate);
      }
    }
    return lcoreDate;
  }
  
  /**
   * Aliases are sorted so the digest does not depend on keystore enumeration order. For example,
   * trusted aliases "b" and "a" are hashed as a then b. Only trusted-certificate entries
   * contribute, and the result is the Base64 of the MD5 bytes. Any listed failure returns null.
   */
  public static String getDigestOfInstalledTrusts()
  {
    String digest = null;
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      OvKeyStore ovKeyStore = OvKeyStore.getInstance();
      String[] aliases = ovKeyStore.aliases();
      Arrays.sort(aliases);
      for (String alias : aliases)
      {
        // The certificate is fetched for every alias, but only trusted entries are hashed.
        X509Certificate certificate = ovKeyStore.getCertificate(alias);
        if (ovKeyStore.isTrustedCertificateEntry(alias))
        {
          md5.update(certificate.getEncoded());
        }
      }
      digest = Base64.encodeBytes(md5.digest());
    } catch( OvKeyStoreException e )
    {
      s_log.error("Couldn't get certificate info from certificate client" + e.getMessage());
    } catch( NoSuchAlgorithmException e )
    {
      s_log.error("Couldn't create message digest to verify certificates" + e.getMessage());
    } catch( CertificateEncodingException e )
    {
      s_log.error("Couldn't verify certificate digest. Certificate seems to be malformed!" + e.getMessage());
    }
    
    return digest;
  }
  
  /**
   * Removes every entry that is trusted and not a private key entry. Each alias gets two removal
   * calls with different option strings. Keystore errors are logged and stop the removal loop.
   */
  public static void removeTrusts()
  {
    try {
      OvKeyStore keyStore = OvKeyStore.getInstance();
      String[] aliases = keyStore.aliases();
      for (String alias : aliases)
      {
        if (keyStore.isTrustedCertificateEntry(alias) && (!keyStore.isPrivateKeyEntry(alias)))
        {
          CertificateHandler certHandler = new CertificateHandler();
          certHandler.removeCertificateById( " -ovrg server", alias );
          certHandler.removeCertificateById( "", alias);
        }
      }
    } catch( OvKeyStoreException e )
    {
      s_log.error("Couldn't get certificate info from certificate client" + e.getMessage());
    }
  }
  
  private static class Updater extends Thread
  {
    @Override
    public void run()
    {
      // The loop ends only once the interrupt flag is set, which destroy does through interrupt.
      while (!isInterrupted())
      {
        try {
          // 1000 * 120 ms is 120000 ms. The sleep comes first, so the first refresh happens two
          // minutes after start.
          sleep( 1000 * 120 ); // two minutes
          ConfigBase.update();
        } catch( InterruptedException e )
        {
          s_log.debug("LCore config updater got interrupted");
          // Catching InterruptedException clears the flag, so re-interrupting is what lets the
          // loop condition end the thread.
          this.interrupt();
        }
      }
    }
  }
}
