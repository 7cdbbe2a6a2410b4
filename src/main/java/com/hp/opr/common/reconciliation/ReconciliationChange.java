/*
 * Read-only view of one CI id change: old id, new id, new type.
 */
package com.hp.opr.common.reconciliation;

public interface ReconciliationChange {
	String getOldId();
	
	String getNewId();
	
	String getNewType();
}
