/*
 * Matches an event when its string property is an element of a required, non-null collection of
 * expected values, using the collection's own contains. The collection reference is kept as given
 * and returned by getExpectedValues. Equality ignores order, and hashing goes through a HashSet so
 * ordering does not change it.
 */
package com.hp.opr.common.model.filters.string;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.Assertions;

import java.util.Collection;
import java.util.HashSet;

/**
 * Check if a property is equal to one of the specified expected values.
 */
public class StringIsOneOf extends AbstractExtensibleFilter<String> {

    private static final long serialVersionUID = 6545124520034955574L;

    private final Collection<String> m_expectedValues;

    public StringIsOneOf(final Collection<String> expectedValues, final PropertyGetter<String> propertyGetter) {
        super(propertyGetter);

        m_expectedValues = Assertions.notNull(expectedValues, "expectedValues cannot be null!");
    }

    @Override
    public boolean matches(final ReadOnlyEvent event, final FilterContext context) {

        final String actualPropertyValue = getPropertyValue(event);
        // Matching is exact and case-sensitive. A null property matches only when the collection
        // contains null.
        return m_expectedValues.contains(actualPropertyValue);
    }

    @Override
    public void accept(final FilterExtension extension) {
        extension.visit(this);
    }

    public Collection<String> getExpectedValues() {
        return m_expectedValues;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        //noinspection SimplifiableIfStatement
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        final StringIsOneOf that = (StringIsOneOf) o;

        // Sizes must match and each side must contain the other, so [a, b] equals [b, a]. [a, a,
        // b] and [a, b, b] also compare equal, since both have size 3.
        return (m_expectedValues.size() == that.m_expectedValues.size()) &&
                m_expectedValues.containsAll(that.m_expectedValues) &&
                that.m_expectedValues.containsAll(m_expectedValues);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Hashing the HashSet copy drops order and duplicates, so equal collections as defined by
        // equals also give the same hash.
        result = (31 * result) + new HashSet<String>(m_expectedValues).hashCode();
        return result;
    }

    @Override
    public String toString() {
        return getPropertyName() + " is one of \"" + m_expectedValues + "\"";
    }

}
