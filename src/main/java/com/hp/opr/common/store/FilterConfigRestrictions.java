/*
 * A fluent query over filter configurations: each where/with method returns a
 * FilterConfigRestrictions so calls can be chained, and list runs the accumulated restrictions.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.filters.cfg.FilterConfigDto;
import com.hp.opr.common.model.filters.cfg.Purpose;

import java.util.List;

public interface FilterConfigRestrictions {
    FilterConfigRestrictions whereUserIs(long userId);

    FilterConfigRestrictions wherePurposeIsOneOf(Purpose... purpose);

    FilterConfigRestrictions whereNameIs(String name);

    FilterConfigRestrictions withSharedEnabled();

    List<FilterConfigDto> list();
}
