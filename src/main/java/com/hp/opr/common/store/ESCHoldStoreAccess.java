/*
 * Saves a set of events on hold, lists the stored ones, and deletes all stored contents.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.streamcorrelation.holdstore.EventOnHold;

import java.util.List;
import java.util.Set;

public interface ESCHoldStoreAccess {
	public void save( final Set<EventOnHold> eventsOnHold ); 
	public List<EventOnHold> getEventOnHolds();
	public void deleteContents();
}
