package com.hp.opr.common.reconciliation;

import java.util.Collection;

/**
 * Implementations of this interface are registered to {@link ReconciliationProvider} in order to receive notifications
 * about reconciliation events (e.g. change in ids of existing CIs following detection the changed CI is the same as an
 * old CI).
 */
public interface ReconciliationHandler {
	/**
	 * Called when reconciliation events occur
	 * @param customerId The customer ID these changes are related to
	 * @param changes A collection of {@link ReconciliationChange} objects encapsulating the data about the changes
	 */
	void handleChanges(int customerId, Collection<ReconciliationChange> changes);
}
