package com.hp.opr.common.model.filters;

/**
 * An interface for filter settings: a filter, its description, and a value that defines whether or not the filter is
 * active
 */
public interface FilterSetting extends Description {
    /**
     * Identifies whether or not the filter is active.
     *
     * @return is filter is active or not
     */
    boolean isActive();
}
