package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.TableLockAccess;

/**
 * a table locker for Oracle: "LOCK TABLE [schema.]{table|view} [, [schema.]{table|view}]... IN lockmode MODE [NOWAIT]" is recognized by Oracle and will work.
 * 
 */
public class OracleTableLocker implements TableLocker {
	public OracleTableLocker() {
	}

	@Override
	public void lockTable(String rootTableName, StoreSession session) {
		TableLockAccess locker = session.getLocker();
		// Exclusive mode blocks other writers to the table until the surrounding transaction ends
		// and releases the lock.
		locker.lockTable("LOCK TABLE " + rootTableName + " IN EXCLUSIVE MODE");
	}
}
