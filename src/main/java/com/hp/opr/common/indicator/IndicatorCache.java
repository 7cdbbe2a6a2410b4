/*
 * Contract for looking up one customer's indicators: by id, by value reference, or by CI type and
 * name, optionally walking base types. It also covers reloading, closing and listener
 * registration. In CustomerIndicatorCache, indicator and value names are matched
 * case-insensitively.
 */
package com.hp.opr.common.indicator;

import com.hp.opr.common.model.IndicatorValueRef;
import com.hp.opr.common.model.readonly.ReadOnlyIndicatorValueRef;

import java.util.List;

public interface IndicatorCache {
	public EventIndicator getIndicator(String id);
	public EventIndicator getIndicatorInHierarchy(String indicatorName, String ciType);
	/**
	 * In CustomerIndicatorCache, true also returns indicators flagged hidden.
	 */
	public List<EventIndicator> getAllIndicators(boolean a_probeIndicators);
	public EventIndicatorValue getIndicatorValue(ReadOnlyIndicatorValueRef valueRef);
	public EventIndicatorValue getIndicatorValue(String indicatorName, String indicatorValueName, String ciType);
	public EventIndicatorValue getIndicatorValueInHierarchy(String indicatorName, String indicatorValueName, String ciType);
	public IndicatorValueRef getIndicatorValueReference(String indicatorName, String indicatorValueName, String ciType);
	public void refreshCache();
	public void close();
	public boolean register(IndicatorCacheChangeListener listener);
	public boolean unregister(IndicatorCacheChangeListener listener);
}
