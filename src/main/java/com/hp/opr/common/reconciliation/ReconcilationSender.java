package com.hp.opr.common.reconciliation;

import java.util.Collection;

/**
 * An interface for sending to reconciliation change notifications for cmdb pipeline data
 */
public interface ReconcilationSender {
	
	/**
	 * Creates a reconciliation change object
	 * @param oldId - The Old CI id before it was changed
	 * @param newId - The new id of the CI
	 * @param newType - The type of the CI
	 * @return ReconciliationChange object
	 */
	ReconciliationChange newChange(String oldId, String newId, String newType);
	
	
	/**
	 * Posts a list of reconciliation changes for a given customer
	 * @param customerId - The customer id identifying of the receiving of the reconciliation changes
	 * @param changes - list of changes
	 * @throws Exception - thrown if JMS error occurred. Caller should to retry or handle this error.
	 */
	void postChanges(int customerId, Collection<ReconciliationChange> changes) throws Exception;
}
