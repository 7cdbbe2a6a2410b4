/*
 * Callback that receives each indicator change action and the affected ids.
 */
package com.hp.opr.common.indicator;

import java.util.List;

public interface IndicatorCacheChangeListener {
	void onChange(IndicatorChangeAction action, List<String> entitiesIds);
}
