/*
 * Watches store insert and update notifications for ServerKeyStore entities holding trusted
 * certificates, and asks TrustHandler to reconcile trusts between the database and the local
 * keystore for each one. init registers this object with the HibernateChangeListener and destroy
 * unregisters it. Both do so only when the process is not a gateway or the install type is not
 * TYPICAL. destroy reads the install type that init stores, so init must run first.
 */
package com.hp.opr.common.trustsynchronizer;

import com.hp.opr.common.model.CertificateType;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.ServerKeyStore;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.store.event.HibernateChangeListener;
import com.hp.opr.common.store.event.StoreEvent;
import com.hp.opr.common.store.event.StoreInsertEvent;
import com.hp.opr.common.store.event.StoreInsertListener;
import com.hp.opr.common.store.event.StoreUpdateEvent;
import com.hp.opr.common.store.event.StoreUpdateListener;
import com.hp.opr.common.util.BsmEnvironment;
import com.hp.opr.util.api.logger.Logger;

import java.util.List;

public class TrustChangeListener implements StoreUpdateListener, StoreInsertListener
{
  private static final Logger s_log = Logger.get( TrustChangeListener.class );

  private final HibernateChangeListener m_hibernateChangeListener;
  private final boolean m_isGatewayProcess;
  /**
   * Stays null until init runs.
   */
  private BsmEnvironment.InstallType m_installType = null;
  private final StoreSessionBuilder m_stoereSessionBuilder;

  TrustChangeListener(HibernateChangeListener hibernateChangeListener, boolean isGatewayProcess, StoreSessionBuilder storeSessionBuilder)
  {
    m_hibernateChangeListener = hibernateChangeListener;
    m_isGatewayProcess = isGatewayProcess;
    m_stoereSessionBuilder = storeSessionBuilder;
  }
  
  public void init()
  {
    m_installType = BsmEnvironment.getInstallType();
    // A gateway process on a TYPICAL install skips registration, so it never reconciles on store
    // changes. Every other combination registers for both updates and inserts.
    if (!m_isGatewayProcess || !m_installType.equals(BsmEnvironment.InstallType.TYPICAL)) 
    {
      m_hibernateChangeListener.addUpdateListener( this );
      m_hibernateChangeListener.addInsertListener( this );
    }
  }

  public void destroy()
  {
    // This depends on init having set m_installType, because for a gateway process the field is
    // dereferenced here.
    if (!m_isGatewayProcess || !m_installType.equals(BsmEnvironment.InstallType.TYPICAL)) 
    {
      m_hibernateChangeListener.removeUpdateListener( this );
      m_hibernateChangeListener.removeInsertListener( this );
    }
  }

  @Override
  public void entitiesUpdated( List<StoreUpdateEvent> storeUpdateEvents )
  {
    // Each matching entity in the batch triggers its own reconciliation, so a batch can run it
    // several times. The handler method is synchronized, so those runs are serialized.
    for (StoreUpdateEvent event : storeUpdateEvents) {
      final PersistentObject entity = event.getEntity();
      if (entity instanceof ServerKeyStore) {
        s_log.debug( "got change event ", entity.getClass().getName() );
        ServerKeyStore keyStore = (ServerKeyStore)entity;
        // Only trusted-certificate records matter, and equals is called on the stored type.
        if (keyStore.getCertificateType().equals( CertificateType.TRUSTED_CERTIFICATE )) 
        {
          TrustHandler.updateTrustsIfChangedEitherInDbOrInLCore(m_stoereSessionBuilder);
        }
      }
    }
  }

  @Override
  public void entitiesInserted( List<StoreInsertEvent> storeInsertEvents )
  {
    // Mirrors the update path; iterating as StoreEvent is enough because only getEntity is used.
    for (StoreEvent event : storeInsertEvents) {
      final PersistentObject entity = event.getEntity();
      if (entity instanceof ServerKeyStore) {
        s_log.debug( "got change event ", entity.getClass().getName() );
        ServerKeyStore keyStore = (ServerKeyStore)entity;
        if (keyStore.getCertificateType().equals( CertificateType.TRUSTED_CERTIFICATE )) 
        {
          TrustHandler.updateTrustsIfChangedEitherInDbOrInLCore(m_stoereSessionBuilder);
        }
      }
    }
    
  }
}
