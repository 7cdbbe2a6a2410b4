package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.store.StoreSession;

/**
 * Dummy table locker for H2.
 * It does not perform anything.
 */
public class H2TableLocker implements TableLocker {

    /**
     * Returns at once, so no table lock is taken under H2.
     */
    @Override
    public void lockTable(final String rootTableName, final StoreSession session) {
        // do nothing
    }

}
