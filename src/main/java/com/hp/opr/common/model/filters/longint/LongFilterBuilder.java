package com.hp.opr.common.model.filters.longint;

import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.filters.logic.Not;

/**
 * Builder of filters used for building some filters on long properties of domain model objects.
 * @see PropertyGetter
 */
public class LongFilterBuilder {
    /**
     * Shared by every filter this builder creates. Each call returns a new, independent filter, so
     * one builder can serve many conditions.
     */
    private final PropertyGetter<Long> m_getter;

    /**
     * Creates builder for specified property getter
     *
     * @param getter property getter supplies property that will be used
     * @see PropertyGetter
     * @see com.hp.opr.common.model.readonly.ReadOnlyEvent
     */
    public LongFilterBuilder(PropertyGetter<Long> getter) {
        m_getter = getter;
    }

    /**
     * Creates a filter which condition is equivalent for <code>long property value <= value</code>
     *
     * @param value long has to be compared with the value of property
     * @return filter which condition is equivalent for <code>long property value <= value</code>
     */
    public ExtensibleFilter isSmallerThanOrEquals(long value) {
        return new LongIsSmallerThanOrEquals(m_getter, value);
    }

    /**
     * Creates a filter which condition is equivalent for <code>long property value == value</code>
     *
     * @param value long has to be compared with the value of property
     * @return filter which condition is equivalent for <code>long property value == value</code>
     */
    public ExtensibleFilter isEqualTo(long value) {
        return new LongIsEqualTo(m_getter, value);
    }

    /**
     * Creates a filter which condition is equivalent for <code>long property value >= value</code>
     *
     * @param value long has to be compared with the value of property
     * @return filter which condition is equivalent for <code>long property value >= value </code>
     */
    public ExtensibleFilter isGreaterThanOrEquals(long value) {
        return new LongIsGreaterThanOrEquals(m_getter, value);
    }

    /**
     * Creates a filter which condition is equivalent for <code>long property value != value</code>
     *
     * @param value long has to be compared with the value of property
     * @return filter which condition is equivalent for <code>long property value != value</code>
     */
    public ExtensibleFilter isNotEqualTo(long value) {
        // Built as negated equality, so an event whose property is null matches here, because
        // LongIsEqualTo rejects it and Not inverts that. Every other method in this builder yields
        // a filter that rejects a null property.
        return new Not(new LongIsEqualTo(m_getter, value));
    }

    /**
     * Creates a filter which condition is equivalent for <code>long property value < value</code>
     *
     * @param value long has to be compared with the value of property
     * @return filter which condition is equivalent for <code>long property value < value</code>
     */
    public ExtensibleFilter isSmallerThan(long value) {
        // Strict bound: with value 10, a property of 10 is rejected and 9 is accepted. Use
        // isSmallerThanOrEquals to include the bound.
        return new LongIsSmallerThan(m_getter, value);
    }

    /**
     * Creates a filter which condition is equivalent for <code>long property value > value</code>
     *
     * @param value long has to be compared with the value of property
     * @return filter which condition is equivalent for <code>long property value > value</code>
     */
    public ExtensibleFilter isGreaterThan(long value) {
        return new LongIsGreaterThan(m_getter, value);
    }
    /**
     * Creates a filter which condition is equivalent for <code>long property value is one in values</code>
     *
     * @param values long has to be compared with the value of property
     * @return filter which condition is equivalent for <code>long property value is one in values</code>
     */
    public ExtensibleFilter isOneIn(Long... values) {
        // The varargs array is handed to the filter as it is. A call with no values yields a
        // filter that matches no event.
        return new LongIsOneIn(m_getter, values);
    }
}
