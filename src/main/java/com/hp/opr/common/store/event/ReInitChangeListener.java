package com.hp.opr.common.store.event;

/**
 *  Interface for handler of change in store.
 *
 */
public interface ReInitChangeListener 
{
	/**
	 * Defines the operation to be executed when store is reinit.
	 */
	void reinit();
}
