package com.hp.opr.common.reconciliation;

/**
 * Components that are interested in receiving notifications about reconciliation events (e.g. change in ids of existing CIs following detection
 * the changed CI is the same as an old CI).
 */
public interface ReconciliationProvider {

	/**
	 * Registers an implementation of {@link ReconciliationHandler} to be notified about reconciliation events
	 * @param customerId The ID of the customer to register for the reconciliation events
	 * @param handler The implementation of {@link ReconciliationHandler}
	 */
	void register(int customerId, ReconciliationHandler handler);
	
	
	/**
	 * Unregisters an implementation of {@link ReconciliationHandler} hence no further notifications are sent
	 * @param customerId The ID of the customer to unregister for the reconciliation events
	 * @param handler The implementation of {@link ReconciliationHandler}
	 */
	void unregister(int customerId, ReconciliationHandler handler);
}
