package com.hp.opr.common.model.filters.date;

/**
 * Kinds of date filter; DateFilterSetting.getFilterType returns IS_BETWEEN.
 */
public enum DateFilterType {
    
    IS_BETWEEN;

}
