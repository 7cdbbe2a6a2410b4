package com.hp.opr.common.model.filters;

import com.hp.opr.util.api.logger.Logger;

/**
 * The default FilterContext. Gets the current time by calling 
 * {@link System#currentTimeMillis()}.
 * 
 */
public class DefaultFilterContext implements FilterContext {
    private static final Logger s_log = Logger.get(DefaultFilterContext.class);
    
	/**
	 * the current time. May be updated using {@link #update()}.
	 */
	private long m_currentTimeMillies = System.currentTimeMillis();
	
	public DefaultFilterContext() {
	    s_log.debug(new Object[]{"created new filter context for dashboard"});
	}
	
	@Override
	public long getCurrentTimeMillies() {
		// Returns the instant captured at construction or at the last update, not the live clock.
		// Every check that reads it between updates sees the same time.
		return m_currentTimeMillies;
	}
	
	@Override
	public void update() {
		// The only place the stored time moves forward.
		m_currentTimeMillies = System.currentTimeMillis();
	}
}
