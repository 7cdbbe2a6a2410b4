/*
 * Matches an event when its string property contains the search string regardless of letter case,
 * delegating the test to StringUtil.containsIgnoreCase. The search string must be non-null at
 * construction through Assertions.notNull. Equality and hashing combine base-class state with it,
 * and visitors receive the concrete type through accept.
 */
package com.hp.opr.common.model.filters.string;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.Assertions;
import com.hp.opr.common.util.StringUtil;

/**
 * Filter implementation for checking the String containment - ignoring case!
 */
public class StringContainsIgnoreCase extends AbstractExtensibleFilter<String> {

    private static final long serialVersionUID = 6545124520034955574L;

    private final String m_searchString;

    public StringContainsIgnoreCase(final String searchString, final PropertyGetter<String> propertyGetter) {
        super(propertyGetter);
        // Rejecting null here means matches never hands a null search string on. The property
        // value, which may be null, is still passed to StringUtil as read.
        m_searchString = Assertions.notNull(searchString, "searchString cannot be null!");
    }

    @Override
    public boolean matches(final ReadOnlyEvent event, final FilterContext context) {
        final String actualValue = getPropertyValue(event);
        return StringUtil.containsIgnoreCase(actualValue, m_searchString);
    }

    public String getSearchString() {
        return m_searchString;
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

        final StringContainsIgnoreCase that = (StringContainsIgnoreCase) o;

        // Search strings are compared case-sensitively here. Filters for "Error" and "error" are
        // unequal even though matching ignores case.
        return (m_searchString != null) ? m_searchString.equals(that.m_searchString) : (that.m_searchString == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = (31 * result) + ((m_searchString != null) ? m_searchString.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return getPropertyName() + " contains \"" + m_searchString + "\" (ignoring case)";
    }
}
