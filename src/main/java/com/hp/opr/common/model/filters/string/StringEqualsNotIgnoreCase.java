package com.hp.opr.common.model.filters.string;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * String is not equal - ignoring case!
 */
public class StringEqualsNotIgnoreCase extends AbstractExtensibleFilter<String> {

    private static final long serialVersionUID = 6545124520034955574L;

    private final String m_expectedValue;

    public StringEqualsNotIgnoreCase(final String expectedValue, final PropertyGetter<String> propertyGetter) {
        super(propertyGetter);
        m_expectedValue = expectedValue;
    }

    @Override
    public boolean matches(final ReadOnlyEvent event, final FilterContext context) {
        final String actualValue = getPropertyValue(event);
        boolean matches;
        // A null or empty property matches only when the expected value is non-empty. Expected
        // null or "" is treated as equal to a null or empty property.
        if (StringUtils.isEmpty(actualValue)) {
            matches = StringUtils.isNotEmpty(m_expectedValue);
        } else {
            // When the expected value is null or "", equalsIgnoreCase is false for every
            // non-empty property, so all of them match.
            matches = !actualValue.equalsIgnoreCase(m_expectedValue);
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

        final StringEqualsNotIgnoreCase that = (StringEqualsNotIgnoreCase) o;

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
        return getPropertyName() + " is not equal to \"" + m_expectedValue + "\" (ignoring case)";
    }

}
