/*
 * Matches an event when its string property contains a fixed search string, case-sensitively,
 * using String.contains. Equality and hashing combine the base-class state with the search string,
 * so filters on the same property with different search strings differ.
 */
package com.hp.opr.common.model.filters.string;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

/**
 * Property contains a specified value (case sensitive of course).
 */
public class StringContains extends AbstractExtensibleFilter<String> {

    private static final long serialVersionUID = 6545124520034955574L;

    private final String m_argument;

    public StringContains(final String searchString, final PropertyGetter<String> propertyGetter) {
        super(propertyGetter);
        m_argument = searchString;
    }

    @Override
    public boolean matches(final ReadOnlyEvent event, final FilterContext context) {
        final String actualValue = getPropertyValue(event);
        // A null property never matches. An empty search string matches every non-null value,
        // since "" is contained in "abc".
        return (actualValue != null) && actualValue.contains(m_argument);
    }

    public String getSearchString() {
        return m_argument;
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
        // The base class compares its getter-related state first; only then is the search string
        // checked.
        if (!super.equals(o)) {
            return false;
        }

        final StringContains that = (StringContains) o;

        return (m_argument != null) ? m_argument.equals(that.m_argument) : (that.m_argument == null);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Uses the usual 31-multiplier combination. A null argument adds 0, which agrees with
        // equals treating two null arguments as equal.
        result = (31 * result) + ((m_argument != null) ? m_argument.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return getPropertyName() + " contains \"" + m_argument + "\"";
    }

}
