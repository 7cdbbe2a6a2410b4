package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.TableLockAccess;

/**
 * A table locker for SQL Server, which has no LOCK TABLE statement: a select with the TABLOCKX
 * and HOLDLOCK hints takes an exclusive table lock and keeps it until the surrounding transaction
 * ends. It returns at most one row, as TableLockAccess runs it as a query.
 */
public class SqlServerTableLocker implements TableLocker {
	public SqlServerTableLocker() {
	}

	@Override
	public void lockTable(String rootTableName, StoreSession session) {
		TableLockAccess locker = session.getLocker();
		locker.lockTable("SELECT TOP 1 1 FROM " + rootTableName + " WITH (TABLOCKX, HOLDLOCK)");
	}
}
