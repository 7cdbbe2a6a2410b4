/*
 * Declares locking by a query string inside a store session passed in on each call.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.store.StoreSession;

public interface TableLocker {
	public void lockTable(String query, StoreSession session);
}
