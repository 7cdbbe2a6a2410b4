package com.hp.opr.common.util;

/**
 * Notifications for customer start-up/shut-down.
 *
 */
public interface StartupListener {

	/**
	 * Called when a customer is started. Listener classes should create
	 * their customer-specific instances here. 
	 * @param customerId The id of the customer that's being started.
	 */
	void start(int customerId);
	
	/**
	 * Called when a customer is stopped. Listener classes should drop all
	 * references to customer-specific instances here, i.e. all map 
	 * entries with customerId should be removed.
	 * @param customerId The id of the customer that's being stopped.
	 */
	void stop(int customerId);
}
