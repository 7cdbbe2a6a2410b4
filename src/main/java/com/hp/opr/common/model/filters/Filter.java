/*
 * Serializable predicate over read-only events, with one shared ANY instance.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.filters.logic.Any;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.io.Serializable;

public interface Filter extends Serializable {

	/**
	 * A single instance of the logic Any filter, created when the interface is initialized and
	 * shared by every user.
	 */
	public final static Filter ANY = new Any();

	public boolean matches(ReadOnlyEvent event);
	
	public boolean matches(ReadOnlyEvent event, FilterContext context);
}
