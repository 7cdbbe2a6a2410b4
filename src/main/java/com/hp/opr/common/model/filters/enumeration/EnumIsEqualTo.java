/*
 * Decides whether an event matches by reading one enum-typed property through the supplied
 * property getter and checking that it is the same constant as a fixed expected value. It also
 * hands itself to a filter extension and defines value equality from the class, the inherited
 * state and the expected value.
 */
package com.hp.opr.common.model.filters.enumeration;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

public class EnumIsEqualTo<T extends Enum<T>> extends AbstractExtensibleFilter<T> {
    private static final long serialVersionUID = -4405902188620098055L;

    /**
     * May be null; the filter then matches only events whose property value is also null.
     */
    private final T m_expectedValue;

    public EnumIsEqualTo(final T expectedValue, final PropertyGetter<T> propertyGetter) {
        super(propertyGetter);
        m_expectedValue = expectedValue;
    }

    @Override
    public void accept(final FilterExtension extension) {
        // Double dispatch: the extension's enum-specific overload runs and receives this filter
        // with its type argument.
        extension.visit(this);
    }

    public T getExpectedValue() {
        return m_expectedValue;
    }

    @Override
    public boolean matches(final ReadOnlyEvent event, final FilterContext context) {
        final T actualValue = getPropertyValue(event);
        // Identity is enough because each enum constant exists once, and null == null covers the
        // case where both values are absent.
        return actualValue == m_expectedValue;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        final EnumIsEqualTo<T> that = (EnumIsEqualTo<T>) o;
        // Enum equals is identity, so this agrees with the == test in matches.
        return m_expectedValue != null ? m_expectedValue.equals(that.m_expectedValue) : that.m_expectedValue == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Computed as 31 × parent hash + value hash, with null counting as 0, so equal filters
        // hash alike.
        result = 31 * result + (m_expectedValue != null ? m_expectedValue.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // A null expected value prints as the word null inside the quotes.
        return getPropertyName() + " equals \"" + m_expectedValue + "\"";
    }
}
