package com.hp.opr.common.model.content;

import com.hp.opr.common.model.PersistentObject;

import java.util.UUID;

/**
 * A lock on the whole content pack manager to allow mutual exclusion
 * between simultaneous installation/uninstallation requests
 *
 */
public class ContentPackInstallationLock extends PersistentObject
{
  private static final long serialVersionUID = 8461378567565599046L;

  private String m_userName;

  private String m_fullUserName;

  private Long m_lockTime;

  /**
   * create a uuid based on the customer.
   * 
   * @param customerId the customer to generate the lock for
   * @return the uuid of the lock for the customer
   */
  static public UUID getUuidForCustomer( long customerId)
  {
    // The id depends only on the customer. The high bits are the fixed value 4711 and the low bits
    // are the customer id. For example, customer 5 always gets the same UUID, so every call for
    // one customer names the same lock.
    return new UUID( 4711, customerId );
  }

  public ContentPackInstallationLock()
  {
  }

  public ContentPackInstallationLock( UUID id )
  {
    super( id );
  }

  public String getUserName()
  {
    return m_userName;
  }

  public void setUserName(final String newOwner )
  {
    m_userName = newOwner;
  }

  public Long getLockTime()
  {
    return m_lockTime;
  }

  public void setLockTime(final Long newLockTime)
  {
    m_lockTime = newLockTime;
  }

  @Override
  public PersistentObject cloneForSerialization()
  {
    // Only the id and version are carried. The user names and lock time are null in the clone.
    PersistentObject clone = new ContentPackInstallationLock(getId());
    clone.setVersion(getVersion());
    return clone;
  }

  public String getFullUserName()
  {
    return m_fullUserName;
  }

  public void setFullUserName(String fullUserName)
  {
    this.m_fullUserName = fullUserName;
  }
}
