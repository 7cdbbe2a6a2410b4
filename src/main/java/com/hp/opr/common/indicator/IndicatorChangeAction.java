/*
 * Kind of change that an indicator store reports and the cache forwards to its listeners.
 */
package com.hp.opr.common.indicator;

public enum IndicatorChangeAction {
	ADD,
	UPDATE,
	DELETE
}
