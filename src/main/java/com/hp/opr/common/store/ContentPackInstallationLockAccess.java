package com.hp.opr.common.store;

/**
 * Interface for access to data storage for content pack installation lock.
 */
public interface ContentPackInstallationLockAccess {

    /**
     * Adds a new record to the content pack installation lock table.
     * 
     * @param userId - the installation id.
     */
    public void addContentPackInstallationLock(int userId);
    
}
