/*
 * Lets an object append a readable text form of itself to a buffer the caller supplies.
 */
package com.hp.opr.common.model.filters;

public interface Description {
	void describeTo(StringBuffer buf);
}
