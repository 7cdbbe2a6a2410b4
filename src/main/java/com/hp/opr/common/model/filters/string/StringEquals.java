/*
 * Matches an event when its string property equals an expected value, with null and the empty
 * string treated as the same value on both sides. The expected value may be null. ignoringCase
 * passes the same expected value and getter to StringEqualsIgnoreCase for the case-insensitive
 * variant. Equality and hashing combine base-class state with the expected value.
 */
package com.hp.opr.common.model.filters.string;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * Property equals a specified value.
 *
 * Additional handles NULL values like {@link #getPropertyValue(ReadOnlyEvent)}
 */
public class StringEquals extends AbstractExtensibleFilter<String> {

    private static final long serialVersionUID = 6545124520034955574L;

    private final String m_expectedValue;

    public StringEquals(final String expectedValue, final PropertyGetter<String> propertyGetter) {
        super(propertyGetter);
        m_expectedValue = expectedValue;
    }

    @Override
    public boolean matches(final ReadOnlyEvent event, final FilterContext context) {
        final String actualValue = getPropertyValue(event);

        boolean matches;
        // An empty expected value (null or "") matches a null or empty property; for example,
        // expected "" matches a property value of null. Otherwise plain equals decides, which is
        // false for a null property.
        if (StringUtils.isEmpty(m_expectedValue)) {
            matches = StringUtils.isEmpty(actualValue);
        } else {
            matches = m_expectedValue.equals(actualValue);
        }

        return matches;
    }

    public ExtensibleFilter ignoringCase() {
        // Builds a new filter from the same getter; this instance is left unchanged.
        return new StringEqualsIgnoreCase(m_expectedValue, getGetter());
    }

    public String getExpectedValue() {
        return m_expectedValue;
    }

    @Override
    public void accept(final FilterExtension extension) {
        extension.visit(this);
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

        final StringEquals that = (StringEquals) o;

        // Expected null and expected "" give unequal filters here, even though matches treats them
        // alike.
        return (m_expectedValue != null) ? m_expectedValue.equals(that.m_expectedValue) : (that.m_expectedValue ==
                null);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = (31 * result) + ((m_expectedValue != null) ? m_expectedValue.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return getPropertyName() + " equals \"" + m_expectedValue + "\"";
    }

}
