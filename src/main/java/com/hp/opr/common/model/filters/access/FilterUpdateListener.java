/*
 * Receives life-cycle events for built filters and chooses which of them it wants.
 */
package com.hp.opr.common.model.filters.access;

import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.FilterModifier;
import com.hp.opr.common.model.filters.cfg.Purpose;

/**
 * a listener on Filter life cycle events
 */
public interface FilterUpdateListener
{
	void created(Filter filter) throws Exception;

	void updated(Filter modifiedFilter) throws Exception;

	void deleted(Filter deletedFilter) throws Exception;

	/**
	 * Returning false makes the adaptor drop the event for filters with this purpose, modifier and
	 * owner id.
	 */
	boolean requires(Purpose purpose, FilterModifier modifier, long ownersId);
}
