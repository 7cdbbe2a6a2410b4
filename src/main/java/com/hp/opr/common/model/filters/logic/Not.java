/*
 * Inverts one wrapped filter: an event matches exactly when the wrapped filter rejects it, with
 * the same event and context passed through unchanged. Visitors receive the Not node, and equality
 * and hashing are derived from the single wrapped filter.
 */
package com.hp.opr.common.model.filters.logic;

import com.hp.opr.common.model.filters.AbstractFilter;
import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

public class Not extends AbstractFilter implements ExtensibleFilter {

    private static final long serialVersionUID = 6545124520034955574L;
    private final Filter m_negativedFilter;

    /**
     * Creates a condition that matches exactly when the given condition does not match
     * @param negativedFilter condition must be negativated
     */
    public Not(Filter negativedFilter) {
        m_negativedFilter = negativedFilter;
    }

    @Override
    public boolean matches(ReadOnlyEvent event, FilterContext context) {
        // The context is handed on as given, so a null context reaches the wrapped filter
        // unchanged.
        return !m_negativedFilter.matches(event, context);
    }

    @Override
    public void accept(FilterExtension extension) {
        extension.visit(this);
    }

    public Filter getNegativedFilter() {
        return m_negativedFilter;
    }

    @Override
    public String toString() {
        // No parentheses are added, so wrapping an And of a and b prints "not a and b"; grouping
        // only shows if the wrapped filter is a Bracket.
        return "not " + m_negativedFilter.toString();
    }

    @Override
    public int hashCode() {
        int prime = 43;
        int result = super.hashCode();
        // A null wrapped filter adds 0, combined with the parent's hash by the prime 43.
        result = prime * result + ((m_negativedFilter == null) ? 0 : m_negativedFilter.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equal to any Not, subclasses included, whose wrapped filter is equal; with a null
        // wrapped filter only the same instance is equal.
        return this == o || (o instanceof Not && (m_negativedFilter != null) && m_negativedFilter.equals(((Not) o).m_negativedFilter));
    }
}
