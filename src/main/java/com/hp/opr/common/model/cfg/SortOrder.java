/*
 * Two sort directions, ascending and descending, with no further data.
 */
package com.hp.opr.common.model.cfg;

/**
 * Sort order.
 *
 */
public enum SortOrder{
	ASCENDING, DESCENDING
}
