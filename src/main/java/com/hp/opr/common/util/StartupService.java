package com.hp.opr.common.util;

import java.util.Collection;

/**
 * Only registration and lookup are here; customers are started and stopped through
 * StartupServiceImpl's own methods.
 */
public interface StartupService {

	/**
	 * Register for notification when a customer is started. Will be notified for all customers
	 * that are already loaded.
	 * @param listener The listener to register.
	 */
	void register(StartupListener listener);
	
	/**
	 * Unregister from notification when a customer is {stopped|started}.
	 * @param listener The listener to unregister.
	 */
	void unregister(StartupListener listener);
	
	/**
	 * Customer IDs of the loaded customers.
	 * @return The ids of the running customers.
	 */
	Collection<Integer> getRunningCustomerIds();
}
