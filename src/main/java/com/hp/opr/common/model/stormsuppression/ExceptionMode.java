package com.hp.opr.common.model.stormsuppression;

/**
 * Indicates how events matching an exception condition will be treated during event storms
 */

public enum ExceptionMode 
{
	/*
	 * Show the event and include the events from this source in all notifications 
	 */
	SHOW,
	/*
	 * Log the event but don't include the events from this source in notifications
	 */

	LOG_ONLY,
	/*
	 * Neither log nor notify of the event
	 */
	DROP
}
