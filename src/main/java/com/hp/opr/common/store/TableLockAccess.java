package com.hp.opr.common.store;

/**
 * This interface provides methods for table locking.
 */
public interface TableLockAccess {
    
    /**
     * The table is named by a string, not by a mapped class.
     */
    public void lockTable(String tableName);
}
