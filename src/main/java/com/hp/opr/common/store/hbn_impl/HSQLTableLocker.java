package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.store.StoreSession;

/**
 * Dummy table locker for HSQL.
 * It does not perform anything.
 */
public class HSQLTableLocker implements TableLocker {

    /**
     * Returns at once, so no table lock is taken under HSQL.
     */
    @Override
	public void lockTable(final String rootTableName, final StoreSession session) {
        // do nothing
    }
}
