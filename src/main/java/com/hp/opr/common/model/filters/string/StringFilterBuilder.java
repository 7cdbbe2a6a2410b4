package com.hp.opr.common.model.filters.string;

import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.filters.logic.Not;
import com.hp.opr.common.model.filters.obj.IsNull;
import com.hp.opr.common.util.StringUtil;

import java.util.Collection;

/**
 * Builder for creating filters for String contents.
 */
public class StringFilterBuilder {

    private final PropertyGetter<String> m_getter;
    /**
     * Builders never change after construction. Negation is carried by creating a new builder, so
     * one builder can be reused for several filters.
     */
    private final boolean m_isNegated;

    public StringFilterBuilder(final PropertyGetter<String> getter) {
        m_getter = getter;
        m_isNegated = false;
    }

    public StringFilterBuilder(final PropertyGetter<String> getter, final boolean isNegated) {
        m_getter = getter;
        m_isNegated = isNegated;
    }

    /**
     * Syntactical sugar to support
     * <code>PropertyFilters.forName().is().empty()</code> syntax.
     */
    public StringFilterBuilder is() {
        // Returns this unchanged; it only exists for readability of the call chain.
        return this;
    }

    /**
     * Syntactical sugar to support
     * <code>PropertyFilters.forName().isNot().empty()</code> syntax. The
     * ability to negate matching criteria for the additional right-hand-side
     * expressions.
     */
    public StringFilterBuilder isNot() {
        // This toggles the flag rather than setting it. isNot().isNot() yields a builder that is
        // not negated.
        return new StringFilterBuilder(m_getter, !m_isNegated);
    }

    /**
     * Syntactical sugar to support
     * <code>PropertyFilters.forName().does().contain("bla")</code> syntax.
     */
    public StringFilterBuilder does() {
        // Returns this unchanged; it only exists for readability of the call chain.
        return this;
    }

    /**
     * Syntactical sugar to support
     * <code>PropertyFilters.forName().doesNot().contain("bla")</code> syntax.
     */
    public StringFilterBuilder doesNot() {
        // Toggles negation the same way isNot does.
        return new StringFilterBuilder(m_getter, !m_isNegated);
    }

    /**
     * Property is exactly equal the expected value.
     *
     * @param expectedValue value the property is compared against, may be
     *            <code>null</code>.
     * @return filter that can be negated.
     */
    public ExtensibleFilter equalTo(final String expectedValue) {
        final ExtensibleFilter filter;
        if (!m_isNegated) {
            filter = new StringEquals(expectedValue, m_getter);
        } else {
            // With a null expected value, the wrapped StringEquals matches null or empty
            // properties, so the negated filter matches only non-empty ones.
            filter = new Not(new StringEquals(expectedValue, m_getter));
        }
        return filter;
    }

    /**
     * Property is exactly equal the expected value - ignoring case.
     *
     * @param expectedValue value the property is compared against, may be
     *            <code>null</code>.
     * @return filter that can be negated.
     */
    public ExtensibleFilter equalToIgnoreCase(final String expectedValue) {
        final ExtensibleFilter filter;
        if (!m_isNegated) {
            filter = new StringEqualsIgnoreCase(expectedValue, m_getter);
        } else {
            // Unlike the other methods, negation here maps to the dedicated
            // StringEqualsNotIgnoreCase filter instead of a Not wrapper. Visitors therefore see
            // that class.
            filter = new StringEqualsNotIgnoreCase(expectedValue, m_getter);
        }
        return filter;
    }

    /**
     * Property should be like the the expected value.
     * @param expectedValue value the property is compared against.
     * @return filter that can be negated.
     */
    public ExtensibleFilter like(final String expectedValue) {
        final ExtensibleFilter filter;
        if (!m_isNegated) {
            filter = new StringLike(expectedValue, m_getter);
        } else {
            filter = new Not(new StringLike(expectedValue, m_getter));
        }
        return filter;
    }

    public ExtensibleFilter contain(final String expectedValue) {
        final ExtensibleFilter filter;
        if (!m_isNegated) {
            filter = new StringContains(expectedValue, m_getter);
        } else {
            filter = new Not(new StringContains(expectedValue, m_getter));
        }
        return filter;
    }

    public ExtensibleFilter containIgnoreCase(final String expectedValue) {
        final ExtensibleFilter filter;
        if (!m_isNegated) {
            filter = new StringContainsIgnoreCase(expectedValue, m_getter);
        } else {
            filter = new Not(new StringContainsIgnoreCase(expectedValue, m_getter));
        }
        return filter;
    }

    public ExtensibleFilter empty() {
        final ExtensibleFilter filter;
        if (!m_isNegated) {
            filter = new StringIsEmpty(m_getter);
        } else {
            filter = new Not(new StringIsEmpty(m_getter));
        }
        return filter;
    }

    public ExtensibleFilter isNull() {
        final ExtensibleFilter filter;
        if (!m_isNegated) {
            // This tests for null only. An empty string does not satisfy isNull(); empty() covers
            // both null and "".
            filter = new IsNull(m_getter);
        } else {
            filter = new Not(new IsNull(m_getter));
        }
        return filter;
    }

    public ExtensibleFilter oneOf(final String first, final String... remainder) {
        // The separate first parameter requires at least one value at compile time.
        return oneOf(StringUtil.asCollection(first, remainder));
    }

    public ExtensibleFilter oneOf(final Collection<String> strings) {

        // The positive filter is built first, then wrapped when negated, so Not always wraps a
        // StringIsOneOf.
        ExtensibleFilter filter = new StringIsOneOf(strings, m_getter);
        if (m_isNegated) {
            filter = new Not(filter);
        }

        return filter;
    }

    public ExtensibleFilter oneOfIgnoreCase(final String first, final String... remainder) {
        return oneOfIgnoreCase(StringUtil.asCollection(first, remainder));
    }

    public ExtensibleFilter oneOfIgnoreCase(final Collection<String> strings) {

        // Wrapped the same way as oneOf, so Not always wraps a StringIsOneOfIgnoreCase.
        ExtensibleFilter filter = new StringIsOneOfIgnoreCase(strings, m_getter);
        if (m_isNegated) {
            filter = new Not(filter);
        }

        return filter;
    }

    public ExtensibleFilter matches(final String expectedValue) {
        final ExtensibleFilter filter;
        if (!m_isNegated) {
            filter = new StringMatches(expectedValue, m_getter);
        } else {
            filter = new Not(new StringMatches(expectedValue, m_getter));
        }
        return filter;
    }

    public ExtensibleFilter matchesIgnoreCase(final String expectedValue) {
        final ExtensibleFilter filter;
        if (!m_isNegated) {
            filter = new StringMatchesIgnoreCase(expectedValue, m_getter);
        } else {
            filter = new Not(new StringMatchesIgnoreCase(expectedValue, m_getter));
        }
        return filter;
    }

}
