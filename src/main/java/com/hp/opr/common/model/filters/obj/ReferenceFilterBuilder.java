/*
 * Creates null-check filters for one reference-valued property from a single shared getter.
 * isNotNull wraps a fresh IsNull in Not, so each call returns a new filter.
 */
package com.hp.opr.common.model.filters.obj;

import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.filters.logic.Not;

/**
 * Filter builder for none-primitive objects.
 */
public class ReferenceFilterBuilder {

    private final PropertyGetter<Object> m_getter;

    public ReferenceFilterBuilder(final PropertyGetter getter) {
        m_getter = getter;
    }

    public ExtensibleFilter isNull() {
        return new IsNull(m_getter);
    }

    public ExtensibleFilter isNotNull() {
        return new Not(new IsNull(m_getter));
    }
}
