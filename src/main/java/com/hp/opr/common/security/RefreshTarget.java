package com.hp.opr.common.security;

/**
 * Interface for objects that require direct refreshables from the refresh timer.
 */
public interface RefreshTarget {
	
	/** Refresh method for objects that must directly refreshed. */
	void refresh();
}
