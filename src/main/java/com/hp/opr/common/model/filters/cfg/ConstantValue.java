/*
 * Argument wrapping a fixed, non-null serializable value. The value's toString serves as the name.
 * Equality and hashing treat object arrays by element contents rather than identity.
 */
package com.hp.opr.common.model.filters.cfg;

import com.hp.opr.common.util.Assertions;
import com.hp.opr.common.util.StringUtil;

import java.io.Serializable;
import java.util.Arrays;

public final class ConstantValue<T extends Serializable> implements Argument<T> {
    private static final long serialVersionUID = 3254476801946144862L;
    
    private final T m_value;
    
    public ConstantValue(final T value) {
        // Assertions.notNull guards the value here, and every other method dereferences m_value
        // without a null check.
        m_value = Assertions.notNull(value, "value cannot be null!"); 
    }

    @Override
    public String getName() {
        return m_value.toString();
    }

    @Override
    public T getValue() {
        return m_value;
    }

    @Override
    public String toString() {
        return StringUtil.asString(m_value);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConstantValue)) {
            return false;
        }

        final ConstantValue<?> that = (ConstantValue<?>) o;

        // For arrays, two constants each holding new String[]{"a"} are equal, because
        // Arrays.equals compares elements.
        if (m_value.getClass().isArray()) {
            return Arrays.equals((Object[]) m_value, (Object[]) that.m_value);
        }
        return m_value.equals(that.m_value);
    }

    @Override
    public int hashCode() {
        // Matches the array branch of equals, so element-equal arrays hash alike.
        if (m_value instanceof Object[]) {
            return Arrays.hashCode((Object[]) m_value);
        }
        return m_value.hashCode();
    }
}
