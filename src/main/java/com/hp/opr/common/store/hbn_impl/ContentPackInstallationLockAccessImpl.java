/*
 * Creates a customer's content-pack installation lock row only when none exists yet under the UUID
 * derived from that customer id.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.content.ContentPackInstallationLock;
import com.hp.opr.common.store.ContentPackInstallationLockAccess;

public class ContentPackInstallationLockAccessImpl implements ContentPackInstallationLockAccess
{

   private final StoreSessionImpl m_storeSession;

    public ContentPackInstallationLockAccessImpl(StoreSessionImpl storeSession)
    {
        m_storeSession = storeSession;
    }

    @Override
    public void addContentPackInstallationLock(int customerId)
    {
      // Checks for an existing row under the customer's UUID first, so a repeated call for the
      // same customer leaves the stored lock untouched.
      if (null == m_storeSession.get(ContentPackInstallationLock.class, ContentPackInstallationLock.getUuidForCustomer(customerId) ) )
      {
        ContentPackInstallationLock lock = new ContentPackInstallationLock(ContentPackInstallationLock.getUuidForCustomer(customerId));

        // A new lock starts with empty user names and a lock time of 0.
        lock.setFullUserName("");
        lock.setUserName("");
        lock.setLockTime(0L);

        m_storeSession.save(lock);
      }
    }
}
