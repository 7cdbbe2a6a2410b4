/*
 * Three-state filter setting, with a static helper that parses it from text.
 */
package com.hp.opr.common.model.filters;

/**
 * FilterType
 * 
 * 0 not filtered
 * 
 * 1 true
 * 
 * 2 false
 * 
 * 
 */

public enum ExtendedBooleanFilterType {

	NOTFILTERED, 	/* 0 */
	
	YES,			/* 1 */
	
	NO;				/* 2 */

	/**
	 * Parsing is case-insensitive. "Yes" and "TRUE" give YES, "No" and "false" give NO, and
	 * "NotFiltered" gives NOTFILTERED. Any other text throws IllegalArgumentException with no
	 * message, and null throws NullPointerException at toLowerCase.
	 */
	public static ExtendedBooleanFilterType stringToExtendedBooleanFilterType(String s) {
		ExtendedBooleanFilterType ret;
		String string = s.toLowerCase();
		if (string.equals("true") || string.equals("yes")) {
			ret = YES;
		} else if (string.equals("false") || string.equals("no")) {
			ret = NO;
		} else if (string.equals("notfiltered")) {
			ret = NOTFILTERED;
		} else {
			throw new IllegalArgumentException();
		}
		return ret;
	}
}
