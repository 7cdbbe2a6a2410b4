/*
 * Matches an event when its string property equals an expected value ignoring letter case, with
 * null and the empty string interchangeable. StringFilterBuilder.equalToIgnoreCase and
 * StringEquals.ignoringCase produce it. Equality and hashing combine base-class state with the
 * expected value.
 */
package com.hp.opr.common.model.filters.string;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * String is exactly equal - ignoring case!
 */
public class StringEqualsIgnoreCase extends AbstractExtensibleFilter<String> {

    private static final long serialVersionUID = 6545124520034955574L;

    private final String m_expectedValue;

    public StringEqualsIgnoreCase(final String expectedValue, final PropertyGetter<String> propertyGetter) {
        super(propertyGetter);
        m_expectedValue = expectedValue;
    }

    @Override
    public boolean matches(final ReadOnlyEvent event, final FilterContext context) {
        final String actualValue = getPropertyValue(event);
        boolean matches;
        // A null or empty expected value matches only a null or empty property. Otherwise
        // equalsIgnoreCase decides: "ERROR" matches "error", and a null property gives false.
        if (StringUtils.isEmpty(m_expectedValue)) {
            matches = StringUtils.isEmpty(actualValue);
        } else {
            matches = m_expectedValue.equalsIgnoreCase(actualValue);
        }

        return matches;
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

        final StringEqualsIgnoreCase that = (StringEqualsIgnoreCase) o;

        // Expected values compare case-sensitively, so "Error" and "error" filters are unequal and
        // hash differently, though they match the same events. Null and "" likewise give unequal
        // filters.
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
        return getPropertyName() + " equals \"" + m_expectedValue + "\" (ignoring case)";
    }

}
