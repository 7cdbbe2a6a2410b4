package com.hp.opr.common.security;

/**
 * Interface for refresh timer cache refresh services.
 */
public interface IRefreshTimerMBean {
	
	/** Refresh everything registered. */
	void refresh();
	
	/** Register refreshable object. */
	void register( RefreshTarget target );
	
	/** Unregister refreshable object. */
	void unregister( RefreshTarget target );
}
