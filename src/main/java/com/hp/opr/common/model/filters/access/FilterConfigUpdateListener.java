/*
 * Callback contract for the creation, modification and deletion of filter configurations; each
 * method may throw any exception.
 */
package com.hp.opr.common.model.filters.access;

import com.hp.opr.common.model.filters.cfg.FilterConfiguration;

public interface FilterConfigUpdateListener {
    void created(FilterConfiguration filterConfiguration) throws Exception;

    void updated(FilterConfiguration modifiedFilter) throws Exception;

    void deleted(FilterConfiguration deletedFilter) throws Exception;
}
